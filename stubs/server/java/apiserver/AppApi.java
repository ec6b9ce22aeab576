// API replacement (stubs/server): what the app shell reads: the home config (index/config), the cities,
// the update check and its APK, feedback, and the pages opened in a browser (points help, share landings).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppApi {
    private AppApi() {
    }

    static void register(Backend b) {
        b.route("index/config", c -> indexConfig(b, c));
        b.route("cities", c -> cities(b));
        b.route("app/update", c -> update(b, c));
        b.route("app/download", c -> download(b));
        b.route("feedback", c -> feedback(b, c));
        b.route("points/help", c -> helpPage(b));
        b.route("share/app", c -> appPage(b, c));
        b.route("share/job", c -> jobPage(b, c));
    }

    static List<JsonObject> banners(Call c, List<Seed.Banner> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Banner x : list) {
            out.add(Json.obj("image", Backend.url(c, x.image), "url", Backend.url(c, x.url)));
        }
        return out;
    }

    /** The job categories with their icons (index config and the recommend setting). */
    static List<JsonObject> categories(Backend b, Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Category x : b.seed.categories) {
            out.add(Json.obj("id", x.id, "name", x.name, "icon", Backend.url(c, x.icon)));
        }
        return out;
    }

    static Answer indexConfig(Backend b, Call c) {
        Model.User u = b.user(c);
        JsonObject ad = new JsonObject();
        if (b.seed.ad != null) {
            ad = Json.obj("image", Backend.url(c, b.seed.ad.image), "url", Backend.url(c, b.seed.ad.url),
                    "start", Json.at(b.seed.ad.startDays, "00:00"), "expiry", Json.at(b.seed.ad.expiryDays, "23:59"));
        }
        JsonObject menu = new JsonObject();
        if (b.seed.menu != null) {
            for (Map.Entry<String, String> e : b.seed.menu.icons.entrySet()) {
                menu.addProperty(e.getKey(), Backend.url(c, e.getValue()));
            }
            menu.addProperty("start", Long.toString(Json.at(b.seed.menu.startDays, "00:00")));
            menu.addProperty("expiry", Long.toString(Json.at(b.seed.menu.expiryDays, "23:59")));
        }
        return Answer.ok(Json.obj("categories", categories(b, c), "hotwords", b.seed.hotwords,
                "tags", b.seed.tags, "ad", ad, "uncheckedProgress", u == null ? 0 : b.unchecked(u), "menu", menu,
                "resumeScore", u == null ? 0 : b.resumeScore(u)));
    }

    static Answer cities(Backend b) {
        List<String> open = new ArrayList<>(), closed = new ArrayList<>();
        for (Seed.City x : b.seed.cities) {
            (x.open ? open : closed).add(x.name);
        }
        return Answer.ok(Json.obj("availableCities", open, "unavailableCities", closed));
    }

    static Answer update(Backend b, Call c) {
        Seed.Release r = b.release;
        return Answer.ok(Json.obj("version", r.version, "code", r.code, "url", c.base + "app/download?file=" + r.file,
                "prompt", r.prompt));
    }

    static Answer download(Backend b) {
        Seed.Release r = b.release;
        return Answer.file("application/vnd.android.package-archive", Media.apk(r.version, r.code, r.prompt));
    }

    static Answer feedback(Backend b, Call c) {
        String text = c.param("content");
        if (text.isEmpty()) {
            return Answer.fail("1", "反馈内容不能为空");
        }
        Model.User u = b.user(c);
        b.feedback.add(new Model.Feedback(text, u == null ? "" : u.xuid, c.userAgent, b.now()));
        return Answer.ok().msg("提交成功");
    }

    static Answer helpPage(Backend b) {
        Seed.Points p = b.seed.points;
        String body = "<p>完成下面的事情就能获得积分，积分可以在积分商城兑换礼品。</p><ul>"
                + "<li>每日签到：" + p.signin + " 积分（每天一次）</li>"
                + "<li>首次完善简历（简历完整度超过70分）：" + p.resume + " 积分</li>"
                + "<li>首次上传学历证明：" + p.acphoto + " 积分</li>"
                + "<li>分享职位：" + p.share + " 积分（每天一次）</li>"
                + "<li>首次预约职位：" + p.firstApply + " 积分</li>"
                + "<li>接受面试邀请：" + p.acceptInvitation + " 积分</li>"
                + "<li>面试签到：" + p.checkIn + " 积分</li>"
                + "<li>接受入职邀请：" + p.acceptOffer + " 积分</li>"
                + "<li>确认入职：" + p.signUp + " 积分</li></ul>";
        return Answer.html("如何获得积分", body);
    }

    static Answer appPage(Backend b, Call c) {
        return Answer.html("示例求职", "<p>找工作，上示例求职：名企直招，预约面试，进展随时看。</p>"
                + "<p><a href=\"" + c.base + "app/download?file=" + b.release.file + "\">下载 App（"
                + b.release.version + "）</a></p>");
    }

    static Answer jobPage(Backend b, Call c) {
        Model.Session s = b.sessions.get(c.param("id"));
        if (s == null) {
            return Answer.html("职位不存在", "<p>这个职位已经不存在了。</p>");
        }
        Seed.Posting p = s.job.p;
        String when = s.start > 0 ? Json.dateTime(s.start) : "等待通知";
        return Answer.html(p.title, "<p>" + s.job.company.name + "</p><p>月薪：" + Backend.salaryText(p.salary)
                + "</p><p>面试时间：" + when + "</p><p>" + p.responsibility.note + "</p>"
                + "<p><a href=\"xiangcaozhaopin://job?id=" + s.id + "\">在 App 中查看并预约</a></p>");
    }
}
