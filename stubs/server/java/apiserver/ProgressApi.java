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
        List<Model.Job> list = new ArrayList<>();
        for (Model.Job j : b.jobs.values()) {
            if (b.jobState(j, u).equals("open") && JobApi.inCity(c, j.p.city)) {
                list.add(j);
            }
        }
        list.sort(JobApi.byFit(b, u));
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
                    "recommJobs", recommend(b, c, null)));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Process p : mine(b, u, false)) {
            rows.add(row(b, c, p));
        }
        return Answer.ok(Json.obj("surplus", Math.max(0, quota - b.appliedToday(u)),
                "archived", mine(b, u, true).size(), "jobs", rows, "recommJobs", recommend(b, c, u)));
    }

    /** The user's application of the id parameter; refused when it is not the logged-in user's. */
    static Model.Process own(Backend b, Call c) {
        Model.User u = b.me(c);
        Model.Process p = b.processes.get(c.param("id"));
        if (p == null || p.user != u) {
            throw new Answer.Refusal(Answer.fail("1", "该申请不存在"));
        }
        return p;
    }

    /**
     * The user's application waiting for an answer in state `from`; null when it is in `to` already (the
     * same answer repeated, e.g. a retried request, is answered as done); refused in any other state.
     */
    static Model.Process waiting(Backend b, Call c, String from, String to) {
        Model.Process p = own(b, c);
        if (p.state.equals(to)) {
            return null;
        }
        if (!p.state.equals(from)) {
            throw new Answer.Refusal(wrongState());
        }
        return p;
    }

    static Answer detail(Backend b, Call c) {
        Model.Process p = own(b, c);
        p.unchecked = false;
        String action = Backend.ACTIONS.getOrDefault(p.state, "");
        List<JsonObject> steps = new ArrayList<>();
        for (int i = 0; i < p.steps.size(); i++) {
            Model.Step s = p.steps.get(i);
            steps.add(Json.obj("action", i == 0 && s.state.equals(p.state) ? action : "", "title", s.title,
                    "time", s.time, "content", s.content, "state", s.state));
        }
        return Answer.ok(Json.obj("id", p.id, "interviewNo", p.interviewNo, "job", jobOf(b, c, p),
                "history", steps, "invitation", Json.obj("location", b.interviewPlace(p), "options", p.options),
                "offer", Json.obj("date", Json.time(p.offerDate), "letter", p.offerLetter)));
    }

    static Answer history(Backend b, Call c) {
        Model.User u = b.user(c);
        if (u == null) {
            return Answer.needLogin().data(Json.obj("jobs", List.of()));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Process p : c.page(mine(b, u, true), b.seed.settings.pageSize)) {
            rows.add(row(b, c, p));
        }
        return Answer.ok(Json.obj("jobs", rows, "offset", Math.max(0, c.intParam("offset", 0)),
                "limit", b.seed.settings.pageSize));
    }

    static Answer delete(Backend b, Call c) {
        Model.Process p = own(b, c);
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
        Model.Process p = own(b, c);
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
        String no = b.takeTime(p, choice, "已接受面试邀请");
        return Answer.ok(Json.obj("interviewNo", no, "choice", choice))
                .score(b.award(p.user, b.seed.points.acceptInvitation));
    }

    /** A refusal with a reason: invitation, offer, or the start of work. */
    static Answer answer(Backend b, Call c, String from, String to, String title) {
        Model.Process p = waiting(b, c, from, to);
        if (p == null) {
            return Answer.ok();
        }
        b.decline(p, to, title, c.param("reason"));
        return Answer.ok();
    }

    static Answer acceptOffer(Backend b, Call c) {
        Model.Process p = waiting(b, c, "OFFERED", "OFFER_ACCEPTED");
        if (p == null) {
            return Answer.ok();
        }
        b.move(p, "OFFER_ACCEPTED", "已接受入职邀请", "入职时间：" + Json.dateTime(p.offerDate)
                + "\n入职地点：" + p.session.job.p.address.note, Json.obj("date", p.offerDate), false);
        return Answer.ok().score(b.award(p.user, b.seed.points.acceptOffer));
    }

    static Answer signUp(Backend b, Call c) {
        Model.Process p = waiting(b, c, "TO_SIGN_UP", "SIGNED_UP");
        if (p == null) {
            return Answer.ok();
        }
        b.move(p, "SIGNED_UP", "已入职", "入职时间：" + Json.dateTime(p.offerDate), Json.obj("date", p.offerDate), false);
        return Answer.ok().score(b.award(p.user, b.seed.points.signUp));
    }

    /** Check-in at the interview: the QR code of the job's interview place, answered as SignResponseModel. */
    static Answer checkIn(Backend b, Call c) {
        Model.Process p = own(b, c);
        if (!p.interviewNo.equals(c.param("interviewNo"))) {
            return Answer.fail("1", "面试号不符");
        }
        if (!p.session.job.p.checkinCode.equals(c.param("code"))) {
            return Answer.fail("1", "二维码无效，请扫描面试现场的签到二维码");
        }
        int score = 0;
        if (p.state.equals("TO_SIGN_IN")) {
            b.move(p, "SIGNED_IN", "签到成功", "面试号：" + p.interviewNo + "\n签到时间：" + Json.dateTime(b.now()), null, false);
            score = b.award(p.user, b.seed.points.checkIn);
        } else if (!p.reached("SIGNED_IN")) {
            return Answer.fail("3", "当前不需要签到");
        }
        return Answer.ok(Json.obj("choice", p.choice, "interviewNo", p.interviewNo, "name", Json.str(p.user.resume, "name"),
                "photo", p.user.photo, "title", p.session.job.p.title)).score(score);
    }
}
