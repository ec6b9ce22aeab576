// API replacement (stubs/server): the user's applications (看反馈): the list with recommended jobs, the
// detail with its timeline and the action that waits for the user, the history and its deletion, and the
// user's answers that move an application on (invitation accepted / refused, offer accepted / refused,
// start of work confirmed / defaulted, check-in at the interview by QR code).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProgressApi {
    private ProgressApi() {
    }

    static void register(Backend b) {
        b.route("progress/list", c -> list(b, c, false));
        b.route("progress/all", c -> list(b, c, true));
        b.route("progress/detail", c -> detail(b, c));
        b.route("progress/history", c -> history(b, c));
        b.route("progress/history/delete", c -> delete(b, c));
        b.route("progress/invitation/accept", c -> acceptInvitation(b, c));
        b.route("progress/invitation/reject", c -> answer(b, c, "INTERVIEW_INVITED", "INVITATION_REJECTED", "已拒绝面试邀请"));
        b.route("progress/offer/accept", c -> acceptOffer(b, c));
        b.route("progress/offer/reject", c -> answer(b, c, "OFFERED", "OFFER_REJECTED", "已拒绝入职邀请"));
        b.route("progress/signup/accept", c -> signUp(b, c));
        b.route("progress/signup/reject", c -> answer(b, c, "TO_SIGN_UP", "DEFAULTED", "未入职"));
        b.route("progress/signin", c -> checkIn(b, c));
    }

    /** The job of an application as its rows show it. */
    static JsonObject jobOf(Backend b, Call c, Model.Process p) {
        Model.Job j = p.session.job;
        JsonObject job = Json.obj("id", p.session.id, "title", j.p.title, "audio", Backend.url(c, j.p.video),
                "company", Json.obj("id", j.company.id, "name", j.company.name), "salary", Backend.salary(j.p.salary));
        if (j.fair != null) {
            job.add("session", Json.obj("id", j.fair.id, "cancelled", Boolean.toString(j.fair.cancelled)));
        }
        return job;
    }

    /** A progress row (officeItemModel): id = the application's id; title and time of its current step. */
    static JsonObject row(Backend b, Call c, Model.Process p) {
        Model.Step cur = p.steps.get(0);
        String action = Backend.ACTIONS.getOrDefault(p.state, "");
        return Json.obj("id", p.id, "title", cur.title, "time", cur.time, "action", action,
                "unchecked", Boolean.toString(p.unchecked), "interviewNo", p.interviewNo,
                "audio", Backend.url(c, p.session.job.p.video), "state", p.state, "job", jobOf(b, c, p));
    }

    static List<Model.Process> mine(Backend b, Model.User u, boolean archived) {
        List<Model.Process> out = new ArrayList<>();
        for (Model.Process p : b.processes.values()) {
            if (p.user == u && p.archived == archived && !p.deleted) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong((Model.Process p) -> p.time).reversed());
        return out;
    }

    /** Open jobs the user has not applied for, in the asked city, those that fit the user first. */
    static List<JsonObject> recommend(Backend b, Call c, Model.User u) {
        String city = JobApi.cityKey(c.param("city"));
        List<Model.Job> list = new ArrayList<>();
        for (Model.Job j : b.jobs.values()) {
            if (b.jobState(j, u).equals("open") && (city.isEmpty() || JobApi.cityKey(j.p.city).equals(city))) {
                list.add(j);
            }
        }
        list.sort(Comparator.<Model.Job>comparingInt(j -> -JobApi.preference(u, j))
                .thenComparingLong(j -> JobApi.nextDate(b, j)));
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Job j : list.subList(0, Math.min(list.size(), b.seed.settings.recommendCount))) {
            rows.add(b.jobItem(c, j, u, null));
        }
        return rows;
    }

    static Answer list(Backend b, Call c, boolean legacy) {
        Model.User u = b.user(c);
        int quota = b.seed.settings.dailyApplyQuota;
        if (u == null) {
            return Answer.ok(Json.obj("surplus", quota, "archived", 0, "jobs", List.of(),
                    "recommJobs", Backend.list(recommend(b, c, null))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Process p : mine(b, u, false)) {
            rows.add(row(b, c, p));
        }
        return Answer.ok(Json.obj("surplus", Math.max(0, quota - b.appliedToday(u)),
                "archived", mine(b, u, true).size(), "jobs", Backend.list(rows),
                "recommJobs", Backend.list(recommend(b, c, u))));
    }

    /** The user's application of the id parameter; null with the refusal in `why`. */
    static Model.Process own(Backend b, Call c, Answer[] why) {
        Model.User u = b.user(c);
        if (u == null) {
            why[0] = Answer.needLogin();
            return null;
        }
        Model.Process p = b.processes.get(c.param("id"));
        if (p == null || p.user != u) {
            why[0] = Answer.fail("1", "该申请不存在");
            return null;
        }
        return p;
    }

    static Answer detail(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        p.unchecked = false;
        String action = Backend.ACTIONS.getOrDefault(p.state, "");
        List<JsonObject> steps = new ArrayList<>();
        for (int i = 0; i < p.steps.size(); i++) {
            Model.Step s = p.steps.get(i);
            steps.add(Json.obj("action", i == 0 && s.state.equals(p.state) ? action : "", "title", s.title,
                    "time", s.time, "content", s.content, "state", s.state));
        }
        List<String> options = new ArrayList<>();
        for (Long t : p.options) {
            options.add(Long.toString(t));
        }
        return Answer.ok(Json.obj("id", p.id, "interviewNo", p.interviewNo, "job", jobOf(b, c, p),
                "history", Backend.list(steps), "invitation", Json.obj("location", b.interviewPlace(p), "options", options),
                "offer", Json.obj("date", p.offerDate > 0 ? Long.toString(p.offerDate) : "", "letter", p.offerLetter)));
    }

    static Answer history(Backend b, Call c) {
        Model.User u = b.user(c);
        if (u == null) {
            return Answer.needLogin().data(Json.obj("jobs", List.of()));
        }
        List<Model.Process> all = mine(b, u, true);
        int offset = Math.max(0, c.intParam("offset", 0));
        int end = Math.min(all.size(), offset + b.seed.settings.pageSize);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = offset; i < end; i++) {
            rows.add(row(b, c, all.get(i)));
        }
        return Answer.ok(Json.obj("jobs", Backend.list(rows), "offset", offset, "limit", b.seed.settings.pageSize));
    }

    static Answer delete(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        if (!p.archived) {
            return Answer.fail("3", "进行中的申请不能删除");
        }
        p.deleted = true;
        return Answer.ok().msg("删除成功");
    }

    static Answer wrongState() {
        return Answer.fail("3", "该进展已更新，请刷新后再试");
    }

    static Answer acceptInvitation(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        long choice;
        try {
            choice = Long.parseLong(c.param("datetime"));
        } catch (NumberFormatException e) {
            choice = -1;
        }
        if (!p.state.equals("INTERVIEW_INVITED")) {
            // a repeat of the same answer (e.g. a retried request) is answered as done
            return p.reached("INVITATION_ACCEPTED") && p.choice == choice ? Answer.ok() : wrongState();
        }
        if (!p.options.contains(choice)) {
            return Answer.fail("1", "请选择邀请中的面试时间");
        }
        p.choice = choice;
        String no = b.newInterviewNo(p);
        p.history.put("INVITATION_ACCEPTED", Json.obj("state", "INVITATION_ACCEPTED", "time", b.now(), "choice", choice));
        b.move(p, "TO_SIGN_IN", "已接受面试邀请", "面试时间：" + Json.dateTime(choice) + "\n面试号：" + no
                + "\n面试地点：" + b.interviewPlace(p), Json.obj("choice", choice), false);
        return Answer.ok(Json.obj("interviewNo", no, "choice", choice))
                .score(b.award(p.user, b.seed.points.acceptInvitation, "处理面试邀请"));
    }

    /** A refusal with a reason: invitation, offer, or the start of work. */
    static Answer answer(Backend b, Call c, String from, String to, String title) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        String reason = c.param("reason");
        if (p.state.equals(to)) {
            return Answer.ok();
        }
        if (!p.state.equals(from)) {
            return wrongState();
        }
        p.reason = reason;
        b.move(p, to, title, reason.isEmpty() ? "" : "原因：" + reason, Json.obj("reason", reason), false);
        return Answer.ok();
    }

    static Answer acceptOffer(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        if (p.state.equals("OFFER_ACCEPTED")) {
            return Answer.ok();
        }
        if (!p.state.equals("OFFERED")) {
            return wrongState();
        }
        b.move(p, "OFFER_ACCEPTED", "已接受入职邀请", "入职时间：" + Json.dateTime(p.offerDate)
                + "\n入职地点：" + p.session.job.p.address.note, Json.obj("date", p.offerDate), false);
        return Answer.ok().score(b.award(p.user, b.seed.points.acceptOffer, "处理入职邀请"));
    }

    static Answer signUp(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        if (p.state.equals("SIGNED_UP")) {
            return Answer.ok();
        }
        if (!p.state.equals("TO_SIGN_UP")) {
            return wrongState();
        }
        b.move(p, "SIGNED_UP", "已入职", "入职时间：" + Json.dateTime(p.offerDate), Json.obj("date", p.offerDate), false);
        return Answer.ok().score(b.award(p.user, b.seed.points.signUp, "确认入职"));
    }

    /** Check-in at the interview: the QR code of the job's interview place, answered as SignResponseModel. */
    static Answer checkIn(Backend b, Call c) {
        Answer[] why = new Answer[1];
        Model.Process p = own(b, c, why);
        if (p == null) {
            return why[0];
        }
        if (!p.interviewNo.equals(c.param("interviewNo"))) {
            return Answer.fail("1", "面试号不符");
        }
        if (!p.session.job.p.checkinCode.equals(c.param("code"))) {
            return Answer.fail("1", "二维码无效，请扫描面试现场的签到二维码");
        }
        int score = 0;
        if (p.state.equals("TO_SIGN_IN")) {
            b.move(p, "SIGNED_IN", "签到成功", "面试号：" + p.interviewNo + "\n签到时间：" + Json.dateTime(b.now()), null, false);
            score = b.award(p.user, b.seed.points.checkIn, "签到成功");
        } else if (!p.reached("SIGNED_IN")) {
            return Answer.fail("3", "当前不需要签到");
        }
        return Answer.ok(Json.obj("choice", p.choice, "interviewNo", p.interviewNo, "name", Json.str(p.user.resume, "name"),
                "photo", p.user.photo, "title", p.session.job.p.title)).score(score);
    }
}
