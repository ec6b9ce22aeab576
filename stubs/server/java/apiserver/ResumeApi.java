// API replacement (stubs/server): the resume (resume/get returns what resume/set stored, with the score
// computed from what is filled), the avatar and diploma uploads (kept and served back under files/), and the
// job-wish subscription (subscribe), which also fills the resume's expectation, place, name and gender.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ResumeApi {
    private ResumeApi() {
    }

    /** What the user may write; the rest (photo, acstate, score …) belongs to the server. */
    static final Set<String> SCALARS = Set.of("name", "gender", "birthday", "province", "city", "district", "address", "education");
    static final Set<String> OBJECTS = Set.of("serviceYears", "expectation");
    static final Set<String> LISTS = Set.of("introduction", "experiences", "educations");

    static void register(Backend b) {
        b.route("resume/get", c -> get(b, c));
        b.route("resume/set", c -> set(b, c));
        b.route("upload/photo", c -> upload(b, c, false));
        b.route("upload/acphoto", c -> upload(b, c, true));
        b.route("subscribe", c -> subscribe(b, c));
    }

    static Answer get(Backend b, Call c) {
        return Answer.ok(b.resumeJson(b.me(c)));
    }

    /** The JSON body the resume editors and the subscription send (labelled as a form); refused when it is none. */
    static JsonObject body(Call c) {
        JsonObject body = c.jsonBody();
        if (body == null) {
            throw new Answer.Refusal(Answer.fail("1", "数据格式错误"));
        }
        return body;
    }

    /** Merges by top-level key: a key present replaces that field (lists wholesale), a JSON null clears it. */
    static Answer set(Backend b, Call c) {
        Model.User u = b.me(c);
        for (Map.Entry<String, JsonElement> e : body(c).entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (!SCALARS.contains(k) && !OBJECTS.contains(k) && !LISTS.contains(k)) {
                continue;
            }
            if (v.isJsonNull()) {
                u.resume.remove(k);
            } else if (SCALARS.contains(k) && v.isJsonPrimitive()) {
                u.resume.add(k, new JsonPrimitive(v.getAsString()));
            } else if (OBJECTS.contains(k) && v.isJsonObject() || LISTS.contains(k) && v.isJsonArray()) {
                u.resume.add(k, v.deepCopy());
            }
        }
        int score = b.checkResumeTask(u);
        return Answer.ok(Json.obj("resumeScore", b.resumeScore(u))).msg("保存成功").score(score);
    }

    static Answer upload(Backend b, Call c, boolean diploma) {
        Model.User u = b.me(c);
        Model.Stored f = c.upload();
        if (f == null || f.bytes.length == 0) {
            return Answer.fail("1", "没有收到图片");
        }
        String ext = f.type.toLowerCase(Locale.ROOT).contains("png") ? ".png" : ".jpg";
        String name = (diploma ? "acphoto_" : "photo_") + u.xuid + "_" + b.nextId("") + ext;
        b.files.put(name, f);
        String url = c.base + "files/" + name;
        int score;
        if (diploma) {
            u.acphoto = url;
            u.acstate = "ACAUDIT";
            u.reason = "";
            score = 0;
            if (!u.acphotoTaskDone) {
                u.acphotoTaskDone = true;
                score = b.award(u, b.seed.points.acphoto);
            }
        } else {
            u.photo = url;
            score = b.checkResumeTask(u);
        }
        return Answer.ok(Json.obj("url", url)).msg("上传成功").score(score);
    }

    static Answer subscribe(Backend b, Call c) {
        Model.User u = b.me(c);
        JsonObject body = body(c);
        if (Json.str(body, "jobType").isEmpty() && Json.str(body, "jobName").isEmpty()) {
            return Answer.fail("1", "请选择职位类型");
        }
        u.subscriptions.add(body.deepCopy());
        JsonObject exp = u.expectation();
        for (String k : new String[]{"jobType", "jobName", "salary", "require"}) {
            if (!Json.str(body, k).isEmpty()) {
                exp.addProperty(k, Json.str(body, k));
            }
        }
        u.resume.add("expectation", exp);
        String[][] copy = {{"address", "address"}, {"phone", "mobile"}, {"name", "name"}, {"gender", "gender"},
                {"province", "province"}, {"city", "city"}, {"district", "district"}};
        for (String[] k : copy) {
            if (!Json.str(body, k[0]).isEmpty()) {
                u.resume.addProperty(k[1], Json.str(body, k[0]));
            }
        }
        return Answer.ok().msg("订阅成功").score(b.checkResumeTask(u));
    }
}
