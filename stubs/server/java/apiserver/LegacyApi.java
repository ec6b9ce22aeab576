// API replacement (stubs/server): the endpoints that only the screens of the older app version call, answered
// as their models describe: recommended jobs by city and categories, the recommend setting, job fairs (专场)
// with their interview slots (list, slots, book, give up, my booking), the invitation / offer letters and the
// state-machine view of an application (history per state and the phases).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class LegacyApi {
    private LegacyApi() {
    }

    static void register(Backend b) {
        b.route("jobs/recommend", c -> recommend(b, c));
        b.route("recommend/setting", c -> Answer.ok(Json.obj("categories", AppApi.categories(b, c))));
        b.route("recommend/setting/set", c -> setSetting(b, c));
        b.route("session/list", c -> fairs(b, c));
        b.route("session/slots", c -> slots(b, c));
        b.route("session/book", c -> book(b, c));
        b.route("session/giveup", c -> giveUp(b, c));
        b.route("session/booking", c -> booking(b, c));
        b.route("progress/invitation", c -> letter(b, c, false));
        b.route("progress/offer", c -> letter(b, c, true));
        b.route("progress/process", c -> process(b, c));
    }

    static List<String> categories(Call c) {
        List<String> out = new ArrayList<>();
        for (String s : c.param("categories").split("[,，|;]")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static Answer recommend(Backend b, Call c) {
        Model.User u = b.user(c);
        List<String> cats = categories(c);
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Job j : b.jobs.values()) {
            if (b.listed(j, u) && JobApi.inCity(c, j.p.city) && (cats.isEmpty() || cats.contains(j.p.category))) {
                rows.add(b.jobItem(c, j, u, null));
            }
        }
        return Answer.ok(Json.obj("jobs", rows, "hits", rows.size()));
    }

    static Answer setSetting(Backend b, Call c) {
        Model.User u = b.me(c);
        u.categories.clear();
        u.categories.addAll(categories(c));
        return Answer.ok();
    }

    static Seed.Fair fairOf(Model.Process p) {
        return p.session.job.fair;
    }

    static Answer fairs(Backend b, Call c) {
        Model.User u = b.user(c);
        List<String> cats = categories(c);
        List<JsonObject> list = new ArrayList<>();
        Set<String> shown = new LinkedHashSet<>();
        for (Seed.Fair f : b.seed.fairs) {
            if (!JobApi.inCity(c, f.city) || (!cats.isEmpty() && !cats.contains(f.category))) {
                continue;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String id : f.jobs) {
                Model.Session s = b.sessions.get(id);
                if (s != null) {
                    rows.add(b.jobItem(c, s.job, u, null));
                }
            }
            shown.add(f.category);
            list.add(Json.obj("id", f.id, "name", f.name, "quota", f.quota, "enrolled", f.enrolled,
                    "enrolmentDeadline", Json.at(f.deadlineDays, "23:59"), "interviewStartDate", Json.at(f.startDays, "09:00"),
                    "cancelled", Boolean.toString(f.cancelled), "jobs", rows));
        }
        return Answer.ok(Json.obj("sessions", list, "categories", shown, "banners", AppApi.banners(c, b.seed.banners.index)));
    }

    static String slotId(Seed.Fair f, int day, String from) {
        return f.id + "-" + day + "-" + from.replace(":", "");
    }

    /** The slot of a fair by id: {day offset, index in slots}, null when there is none. */
    static int[] slot(Seed.Fair f, String id) {
        for (int d : f.days) {
            for (int i = 0; i < f.slots.size(); i++) {
                if (slotId(f, d, f.slots.get(i).get(0).toString()).equals(id)) {
                    return new int[]{d, i};
                }
            }
        }
        return null;
    }

    static int quota(Seed.Fair f, int i) {
        return ((Number) f.slots.get(i).get(2)).intValue();
    }

    static Answer slots(Backend b, Call c) {
        Model.Process p = ProgressApi.own(b, c);
        Seed.Fair f = fairOf(p);
        if (f == null) {
            return Answer.fail("1", "该职位没有专场面试");
        }
        List<JsonObject> dates = new ArrayList<>();
        for (int d : f.days) {
            List<JsonObject> agenda = new ArrayList<>();
            for (int i = 0; i < f.slots.size(); i++) {
                String from = f.slots.get(i).get(0).toString(), to = f.slots.get(i).get(1).toString();
                String id = slotId(f, d, from);
                agenda.add(Json.obj("id", id, "startTime", Json.at(d, from), "endTime", Json.at(d, to),
                        "booking", b.slotBookings.getOrDefault(id, 0), "quota", quota(f, i)));
            }
            dates.add(Json.obj("date", Json.at(d, "00:00"), "agenda", agenda));
        }
        return Answer.ok(Json.obj("minutes", f.minutes, "address", f.address, "dates", dates));
    }

    static Answer book(Backend b, Call c) {
        Model.Process p = ProgressApi.own(b, c);
        Seed.Fair f = fairOf(p);
        String id = c.param("slot");
        int[] at = f == null ? null : slot(f, id);
        if (at == null) {
            return Answer.fail("1", "没有这个面试时间");
        }
        if (id.equals(p.slotId)) {
            return Answer.ok(bookingOf(b, p));
        }
        if (p.archived || p.reached("SIGNED_IN")) {
            return ProgressApi.wrongState();
        }
        long start = Json.at(at[0], f.slots.get(at[1]).get(0).toString());
        if (start < b.now()) {
            return Answer.fail("1", "该时间已过");
        }
        if (b.slotBookings.getOrDefault(id, 0) >= quota(f, at[1])) {
            return Answer.fail("1", "该时间已约满，请选择其他时间");
        }
        boolean first = p.slotId.isEmpty();
        if (!first) {
            b.slotBookings.merge(p.slotId, -1, Integer::sum);
        }
        b.slotBookings.merge(id, 1, Integer::sum);
        p.slotId = id;
        p.location = f.address;
        b.takeTime(p, start, "已预约专场面试时间");
        int score = first ? b.award(p.user, b.seed.points.bookSession) : 0;
        return Answer.ok(bookingOf(b, p)).score(score);
    }

    static JsonObject bookingOf(Backend b, Model.Process p) {
        return Json.obj("interviewNo", p.interviewNo, "choice", Json.time(p.choice), "address", b.interviewPlace(p));
    }

    static Answer giveUp(Backend b, Call c) {
        Model.Process p = ProgressApi.own(b, c);
        if (p.state.equals("INVITATION_REJECTED")) {
            return Answer.ok();
        }
        if (p.archived || p.reached("SIGNED_IN")) {
            return ProgressApi.wrongState();
        }
        if (!p.slotId.isEmpty()) {
            b.slotBookings.merge(p.slotId, -1, Integer::sum);
            p.slotId = "";
        }
        b.decline(p, "INVITATION_REJECTED", "已放弃专场面试", c.param("reason"));
        return Answer.ok();
    }

    static Answer booking(Backend b, Call c) {
        return Answer.ok(bookingOf(b, ProgressApi.own(b, c)));
    }

    /** The invitation letter (processInterviewModel) or, for the offer screens, the offer letter. */
    static Answer letter(Backend b, Call c, boolean offer) {
        Model.Process p = ProgressApi.own(b, c);
        String state;
        if (offer) {
            state = p.reached("OFFER_REJECTED") ? "OFFER_REJECTED" : p.reached("OFFER_ACCEPTED") ? "OFFER_ACCEPTED" : "OFFERED";
        } else {
            state = p.reached("INVITATION_REJECTED") ? "INVITATION_REJECTED"
                    : p.reached("INVITATION_ACCEPTED") ? "INVITATION_ACCEPTED" : "INTERVIEW_INVITED";
        }
        return Answer.ok(Json.obj("id", p.id, "letter", offer ? p.offerLetter : p.letter, "state", state,
                "options", p.options, "choice", Json.time(p.choice), "date", Json.time(p.offerDate),
                "reason", p.reasonOf(state), "acphoto", p.user.acphoto, "acstate", p.user.acstate,
                "job", ProgressApi.jobOf(b, c, p)));
    }

    /** Phase sub-state names, by the history states that reach them. */
    static final String[][] PHASES = {
            {"RESUME_PROCESSING", "APPLIED:TO_PROCESS_RESUME", "APPLICATION_REJECTED", "INTERVIEW_INVITED",
                    "INVITATION_ACCEPTED", "INVITATION_REJECTED"},
            {"INTERVIEWING", "TO_SIGN_IN", "SIGNED_IN"},
            {"OFFERING", "REJECTED", "OFFERED", "OFFER_ACCEPTED", "OFFER_REJECTED"},
            {"SIGNING_UP", "TO_SIGN_UP", "SIGNED_UP", "DEFAULTED"}};

    static Answer process(Backend b, Call c) {
        Model.Process p = ProgressApi.own(b, c);
        JsonObject history = new JsonObject();
        for (String s : p.history.keySet()) {
            history.add(s, step(p.history.get(s), s));
        }
        JsonObject phase = new JsonObject();
        JsonObject applied = p.history.get("APPLIED");
        phase.add("AUDITING", step(applied, "ELIGIBLE"));
        if (fairOf(p) != null) {
            JsonObject booked = p.slotId.isEmpty() ? applied : p.history.get("INVITATION_ACCEPTED");
            JsonObject s = step(booked, p.slotId.isEmpty() ? "TO_BOOK_INTERVIEW" : "INTERVIEW_BOOKED");
            s.addProperty("deadline", Long.toString(Json.at(fairOf(p).deadlineDays, "23:59")));
            phase.add("INTERVIEW_BOOKING", s);
        }
        for (String[] ph : PHASES) {
            for (String entry : Arrays.asList(ph).subList(1, ph.length)) {
                String[] kv = entry.split(":");
                if (p.history.containsKey(kv[0])) {
                    phase.add(ph[0], step(p.history.get(kv[0]), kv.length > 1 ? kv[1] : kv[0]));
                }
            }
        }
        return Answer.ok(Json.obj("id", p.id, "interviewNo", p.interviewNo, "state", p.state, "time", p.time,
                "job", ProgressApi.jobOf(b, c, p), "history", history, "phase", phase));
    }

    static JsonObject step(JsonObject h, String state) {
        JsonObject s = Json.obj("state", state, "time", "", "date", "", "choice", "", "reason", "", "deadline", "");
        if (h != null) {
            for (String k : new String[]{"time", "date", "choice", "reason", "deadline"}) {
                if (h.has(k)) {
                    s.addProperty(k, Json.str(h, k));
                }
            }
        }
        return s;
    }
}
