// API replacement (stubs/server): points. The score and tasks, the daily sign-in (once a day), the goods with
// price and stock, exchanging points for a good (602 when sold out, a refusal when the score is too low), the
// exchange history, and the points for sharing a job (once a day).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PointsApi {
    private PointsApi() {
    }

    static void register(Backend b) {
        b.route("points", c -> mine(b, c));
        b.route("points/signin", c -> signin(b, c));
        b.route("points/goods", c -> goods(b, c));
        b.route("points/exchange", c -> exchange(b, c));
        b.route("points/exchanges", c -> exchanges(b, c));
        b.route("points/share", c -> share(b, c));
    }

    /** MyIntegralTaskModel; true = done (sign-in and share: today; resume: complete; diploma: uploaded). */
    static JsonObject tasks(Backend b, Model.User u) {
        String today = Json.today().toString();
        return Json.obj("signinTask", u != null && today.equals(u.lastSigninDay),
                "resumeTask", u != null && (u.resumeTaskDone || b.resumeScore(u) > 70),
                "acphotoTask", u != null && !u.acphoto.isEmpty(),
                "shareTask", u != null && today.equals(u.lastShareDay));
    }

    static Answer mine(Backend b, Call c) {
        Model.User u = b.user(c);
        if (u == null) {
            return Answer.needLogin().data(Json.obj("score", 0, "task", tasks(b, null)));
        }
        return Answer.ok(Json.obj("score", u.points, "task", tasks(b, u)));
    }

    static Answer signin(Backend b, Call c) {
        Model.User u = b.me(c);
        String today = Json.today().toString();
        if (today.equals(u.lastSigninDay)) {
            return Answer.fail("601", "今天已经签到过了，明天再来吧");
        }
        u.lastSigninDay = today;
        int score = b.award(u, b.seed.points.signin);
        return Answer.ok(Json.obj("score", u.points)).msg("签到成功").score(score);
    }

    static JsonObject good(Call c, Model.Good g) {
        return Json.obj("id", g.g.id, "name", g.g.name, "image", Backend.url(c, g.g.image), "quantity", g.g.quantity,
                "score", g.g.score, "sold", g.sold);
    }

    static Answer goods(Backend b, Call c) {
        Model.User u = b.user(c);
        List<JsonObject> page = new ArrayList<>();
        for (Model.Good g : c.page(new ArrayList<>(b.goods.values()), b.seed.settings.pageSize)) {
            page.add(good(c, g));
        }
        return Answer.ok(Json.obj("banners", AppApi.banners(c, b.seed.banners.points),
                "score", u == null ? 0 : u.points, "mobile", u == null ? "" : u.phone,
                "commodities", page, "task", tasks(b, u)));
    }

    static Answer exchange(Backend b, Call c) {
        Model.User u = b.user(c);
        Model.Good g = b.goods.get(c.param("id"));
        if (u == null) {
            return Answer.needLogin().data(Json.obj("score", 0, "sold", g == null ? 0 : g.sold));
        }
        if (g == null) {
            return Answer.fail("1", "商品不存在").data(Json.obj("score", u.points, "sold", 0));
        }
        JsonObject now = Json.obj("score", u.points, "sold", g.sold);
        if (g.sold >= g.g.quantity) {
            return Answer.fail("602", "该商品已兑完").data(now);
        }
        if (u.points < g.g.score) {
            return Answer.fail("603", "你的积分不足！").data(now);
        }
        u.points -= g.g.score;
        g.sold++;
        u.exchanges.add(0, new Model.Exchange(g.g.name, g.g.score, b.now()));
        return Answer.ok(Json.obj("score", u.points, "sold", g.sold)).msg("兑换成功");
    }

    static Answer exchanges(Backend b, Call c) {
        Model.User u = b.user(c);
        if (u == null) {
            return Answer.needLogin().data(Json.obj("exchanges", List.of()));
        }
        List<JsonObject> page = new ArrayList<>();
        for (Model.Exchange e : c.page(u.exchanges, b.seed.settings.pageSize)) {
            page.add(Json.obj("name", e.name, "time", e.time, "state", e.state, "score", e.score));
        }
        return Answer.ok(Json.obj("exchanges", page));
    }

    static Answer share(Backend b, Call c) {
        Model.User u = b.me(c);
        String today = Json.today().toString();
        int score = 0;
        if (!today.equals(u.lastShareDay)) {
            u.lastShareDay = today;
            score = b.award(u, b.seed.points.share);
        }
        return Answer.ok().score(score);
    }
}
