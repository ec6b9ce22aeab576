// API replacement (stubs/server): addresses that only tests and tries use, under <prefix>/admin/: the
// recruiter's side of an application (invite with datetime options, reject, offer, ask to confirm the start
// of work), the diploma audit, points, deliveries, job status,
// a new release, a login without SMS, the last SMS code, and what the server holds. The app never calls them.
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

final class AdminApi {
    private AdminApi() {
    }

    static void register(Backend b) {
        b.route("admin/code", c -> Answer.ok(Json.obj("phone", c.param("phone"), "code", b.lastCode(c.param("phone")))));
        b.route("admin/login", c -> run(() -> Answer.ok(JsonParser.parseString(b.login(c.param("phone"))).getAsJsonObject())));
        b.route("admin/process", c -> run(() -> Answer.ok(summary(b.existingProcess(c.param("id"))))));
        b.route("admin/processes", c -> Answer.ok(Json.obj("processes", summaries(b.processesOf(c.param("phone"))))));
        b.route("admin/process/invite", c -> act(b, c, id -> b.invite(id, times(c), c.param("letter"), c.param("location"))));
        b.route("admin/process/reject", c -> act(b, c, id -> b.reject(id, c.param("reason"))));
        b.route("admin/process/offer", c -> act(b, c, id -> b.offer(id, times(c).get(0), c.param("letter"))));
        b.route("admin/process/signup", c -> act(b, c, id -> b.askSignUp(id)));
        b.route("admin/resume", c -> {
            String r = b.resumeOf(c.param("phone"));
            return r == null ? Answer.fail("1", "没有这个用户") : Answer.ok(JsonParser.parseString(r).getAsJsonObject());
        });
        b.route("admin/resume/audit", c -> run(() -> {
            b.auditDiploma(c.param("phone"), "true".equals(c.param("pass")), c.param("reason"));
            return Answer.ok();
        }));
        b.route("admin/points/add", c -> run(() -> {
            b.addPoints(c.param("phone"), c.intParam("score", 0));
            return Answer.ok(Json.obj("score", b.userOf(c.param("phone")).points));
        }));
        b.route("admin/exchanges/deliver", c -> run(() -> {
            b.deliverExchanges(c.param("phone"));
            return Answer.ok();
        }));
        b.route("admin/job/status", c -> run(() -> {
            b.setJobStatus(c.param("id"), c.param("status"));
            return Answer.ok();
        }));
        b.route("admin/job/post", c -> run(() -> Answer.ok(Json.obj("id", b.postJob(c.param("like"), c.param("title"))))));
        b.route("admin/release", c -> run(() -> {
            b.setRelease(c.intParam("code", 1), c.has("version") ? c.param("version") : "1.0." + c.param("code"), c.param("prompt"));
            return Answer.ok();
        }));
        b.route("admin/feedback", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Model.Feedback f : b.feedback()) {
                list.add(Json.obj("text", f.text, "xuid", f.xuid, "userAgent", f.userAgent, "time", f.time));
            }
            return Answer.ok(Json.obj("feedback", list));
        });
    }

    /** Times as epoch ms (times=ms1,ms2) or as day offsets with a time of day (days=1,2&at=10:00). */
    static List<Long> times(Call c) {
        List<Long> out = new ArrayList<>();
        if (c.has("times")) {
            for (String t : c.param("times").split(",")) {
                out.add(Long.parseLong(t.trim()));
            }
        } else {
            String at = c.has("at") ? c.param("at") : "10:00";
            for (String d : (c.has("days") ? c.param("days") : "1").split(",")) {
                out.add(Json.at(Integer.parseInt(d.trim()), at));
            }
        }
        return out;
    }

    /** A step on an application (id=): the application as it stands then. */
    static Answer act(Backend b, Call c, Consumer<String> step) {
        return run(() -> {
            step.accept(c.param("id"));
            return Answer.ok(summary(b.existingProcess(c.param("id"))));
        });
    }

    /** A refused call answers code 3 (wrong state) or 1 (anything else: no such user, a bad parameter). */
    static Answer run(Supplier<Answer> body) {
        try {
            return body.get();
        } catch (IllegalStateException e) {
            return Answer.fail("3", e.getMessage());
        } catch (RuntimeException e) {
            return Answer.fail("1", String.valueOf(e.getMessage()));
        }
    }

    static JsonObject summary(Model.Process p) {
        return Json.obj("id", p.id, "phone", p.user.phone, "jobId", p.jobId(), "state", p.state, "archived", p.archived,
                "deleted", p.deleted, "unchecked", p.unchecked, "interviewNo", p.interviewNo,
                "choice", p.choice, "reason", p.reason, "checkinCode", p.session.job.p.checkinCode,
                "states", p.history.keySet());
    }

    static List<JsonObject> summaries(List<Model.Process> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Model.Process p : list) {
            out.add(summary(p));
        }
        return out;
    }
}
