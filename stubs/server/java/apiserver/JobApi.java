// API replacement (stubs/server): jobs. The lists (jobs/index, jobs/select, jobs/search) with the query of
// UtilityConstant.getFilterPara (query, city, lat, lon, category, area, dates, orderbysalary / orderByDist /
// orderByCompany, isFaired, offset, limit), an album's jobs, a job's detail, a company, applying (job/apply with
// the result codes OfficeInfoActivity branches on) and the SMS text for sharing a job.
package apiserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class JobApi {
    private JobApi() {
    }

    static void register(Backend b) {
        b.route("jobs/index", c -> list(b, c, "index"));
        b.route("jobs/select", c -> list(b, c, "select"));
        b.route("jobs/search", c -> list(b, c, "search"));
        b.route("album/jobs", c -> album(b, c));
        b.route("job/detail", c -> detail(b, c));
        b.route("company/detail", c -> company(b, c));
        b.route("job/apply", c -> apply(b, c));
        b.route("job/sms", c -> sms(b, c));
    }

    /** Whether a place is in the city the query asks for (北京 = 北京市; none asked: any). */
    static boolean inCity(Call c, String city) {
        String asked = cityKey(c.param("city"));
        return asked.isEmpty() || cityKey(city).equals(asked);
    }

    static String cityKey(String city) {
        String s = city == null ? "" : city.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }

    static boolean sameDistrict(String a, String b) {
        String x = a.replaceAll("[区县]$", ""), y = b.replaceAll("[区县]$", "");
        return !x.isEmpty() && !y.isEmpty() && (x.startsWith(y) || y.startsWith(x));
    }

    static boolean matchesQuery(Model.Job j, String query) {
        if (query.isEmpty()) {
            return true;
        }
        StringBuilder hay = new StringBuilder();
        hay.append(j.p.title).append(' ').append(j.company.name).append(' ').append(j.p.category).append(' ')
                .append(j.p.district).append(' ').append(j.p.feature.note);
        for (String t : j.p.feature.tags) {
            hay.append(' ').append(t);
        }
        for (String t : j.p.welfare.tags) {
            hay.append(' ').append(t);
        }
        String h = hay.toString().toLowerCase(Locale.ROOT);
        for (String term : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!term.isEmpty() && !h.contains(term)) {
                return false;
            }
        }
        return true;
    }

    /** The asked interview day (dates=ms), null when not asked. */
    static LocalDate askedDay(Call c) {
        try {
            return c.has("dates") ? Json.day(Long.parseLong(c.param("dates"))) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Jobs that are open (or applied by this user) and match the filter keys of the query. */
    static List<Model.Job> filter(Backend b, Call c, Model.User u) {
        String area = c.param("area");
        String category = c.param("category");
        String query = c.param("query");
        LocalDate day = askedDay(c);
        boolean fairOnly = "true".equalsIgnoreCase(c.param("isFaired"));
        List<Model.Job> out = new ArrayList<>();
        for (Model.Job j : b.jobs.values()) {
            if (!b.listed(j, u)) {
                continue;
            }
            if (!inCity(c, j.p.city)) {
                continue;
            }
            if (!area.isEmpty() && !sameDistrict(j.p.district, area)) {
                continue;
            }
            if (!category.isEmpty() && !category.equals(j.p.category)) {
                continue;
            }
            if (fairOnly && !j.p.faired) {
                continue;
            }
            if (!matchesQuery(j, query)) {
                continue;
            }
            if (day != null && b.sessionOn(j, day) == null) {
                continue;
            }
            out.add(j);
        }
        return out;
    }

    static int salaryKey(Model.Job j) {
        int[] t = j.p.salary.total;
        return t[1] > 0 ? t[1] : t[0];
    }

    static long staffKey(Model.Job j) {
        int[] n = j.company.numOfStaff;
        return n[0] * 100000L + (n[1] < 0 ? 99999 : n[1]);
    }

    static long nextDate(Backend b, Model.Job j) {
        Model.Session s = b.next(j);
        return s == null || s.start == 0 ? Long.MAX_VALUE : s.start;
    }

    /** How well a job fits what the user asked for (subscription, recommend categories). */
    static int preference(Model.User u, Model.Job j) {
        if (u == null) {
            return 0;
        }
        int score = u.categories.contains(j.p.category) ? 2 : 0;
        JsonObject exp = u.expectation();
        for (String t : Json.str(exp, "jobType").split("[,，、|]")) {
            if (!t.trim().isEmpty() && (j.p.category.equals(t.trim()) || j.p.title.contains(t.trim()))) {
                score += 2;
            }
        }
        String name = Json.str(exp, "jobName").trim();
        if (!name.isEmpty() && j.p.title.contains(name)) {
            score += 1;
        }
        return score;
    }

    /** Those that fit the user best first (淘工作, recommendations), then by the next interview date. */
    static Comparator<Model.Job> byFit(Backend b, Model.User u) {
        return Comparator.<Model.Job>comparingInt(j -> -preference(u, j)).thenComparingLong(j -> nextDate(b, j));
    }

    static void sort(Backend b, Call c, Model.User u, List<Model.Job> list, String kind) {
        list.sort(kind.equals("select") ? byFit(b, u) : Comparator.comparingLong(j -> nextDate(b, j)));
        double lat = c.doubleParam("lat"), lon = c.doubleParam("lon");
        if ("-1".equals(c.param("orderbysalary"))) {
            list.sort(Comparator.comparingInt(j -> -salaryKey(j)));
        } else if ("1".equals(c.param("orderByDist")) && !(lat == 0 && lon == 0)) {
            list.sort(Comparator.comparingLong(j -> {
                Long d = Backend.distance(j.p.address.lat, j.p.address.lon, lat, lon);
                return d == null ? Long.MAX_VALUE : d;
            }));
        } else if ("-1".equals(c.param("orderByCompany"))) {
            list.sort(Comparator.comparingLong(j -> -staffKey(j)));
        }
    }

    /** A page of a list; hits is the number of jobs in this page (fewer than the limit = last page). */
    static Answer list(Backend b, Call c, String kind) {
        Model.User u = b.user(c);
        List<Model.Job> all = filter(b, c, u);
        sort(b, c, u, all, kind);
        int offset = Math.max(0, c.intParam("offset", 0));
        int limit = c.intParam("limit", 0);
        LocalDate day = askedDay(c);
        List<JsonObject> page = new ArrayList<>();
        for (Model.Job j : c.page(all, limit > 0 ? limit : all.size())) {
            page.add(b.jobItem(c, j, u, day));
        }
        List<Seed.Banner> banners = kind.equals("index") ? b.seed.banners.index
                : kind.equals("select") ? b.seed.banners.select : List.of();
        return Answer.ok(Json.obj("jobs", page, "hits", page.size(), "offset", offset, "limit", limit,
                "banners", AppApi.banners(c, banners)));
    }

    static Answer album(Backend b, Call c) {
        Seed.Album album = null;
        for (Seed.Album a : b.seed.albums) {
            if (a.id.equals(c.param("id"))) {
                album = a;
            }
        }
        if (album == null) {
            return Answer.fail("1", "专题不存在").data(Json.obj("jobs", List.of()));
        }
        Model.User u = b.user(c);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : album.jobs) {
            Model.Session s = b.sessions.get(id);
            if (s != null && !b.jobState(s.job, u).equals("expired")) {
                rows.add(b.jobItem(c, s.job, u, null));
            }
        }
        return Answer.ok(Json.obj("title", album.title, "jobs", rows, "hits", rows.size()));
    }

    static Answer detail(Backend b, Call c) {
        Model.Session s = b.sessions.get(c.param("id"));
        if (s == null) {
            return Answer.fail("1", "职位不存在");
        }
        Model.User u = b.user(c);
        Model.Job j = s.job;
        Seed.Posting p = j.p;
        Seed.Company co = j.company;
        double lat = c.doubleParam("lat"), lon = c.doubleParam("lon");
        String dist;
        if (p.address.lat == null || p.address.lon == null) {
            dist = "-1";
        } else {
            Long d = Backend.distance(p.address.lat, p.address.lon, lat, lon);
            dist = d == null ? "" : d.toString();
        }
        JsonObject address = Json.obj("note", p.address.note, "hideAddr", p.address.hideAddr,
                "dist", dist, "coordinate", Backend.coordinate(p.address.lat, p.address.lon));
        List<JsonObject> mates = new ArrayList<>();
        if (j.dated()) {
            for (Model.Session m : j.sessions) {
                mates.add(Json.obj("id", m.id, "ivDate", m.start, "ivDateEnd", m.end, "state", b.sessionState(m, u)));
            }
        }
        Seed.Place iv = p.interview.note.isEmpty() ? p.address : p.interview;
        JsonObject data = Json.obj("id", s.id, "title", p.title, "state", b.jobState(j, u),
                "charged", Boolean.toString(p.charged), "applied", j.applied, "company", companyOf(c, co),
                "careline", Json.obj("person", p.careline.person, "phone", p.careline.phone),
                "salary", Backend.salary(p.salary), "welfare", Backend.label(p.welfare),
                "responsibility", Backend.label(p.responsibility), "requirement", Backend.label(p.requirement),
                "promotion", Backend.label(p.promotion), "worktime", Backend.label(p.worktime), "address", address,
                "album", images(c, p.album), "ivLocation", iv.note, "ivHideAddr", iv.hideAddr,
                "ivCoord", Backend.coordinate(iv.lat, iv.lon), "premise", p.premise, "postscript", p.postscript,
                "hireCount", p.hireCount, "share", b.shareOf(c, s), "mates", mates,
                "ivDate", Json.time(s.start), "feature", Backend.label(p.feature),
                "faired", Boolean.toString(p.faired), "district", p.district, "eduRequire", p.eduRequire,
                "workExpRequire", Json.range(p.workExp), "audio", Backend.url(c, p.video),
                "category", p.category, "city", p.city);
        return Answer.ok(data);
    }

    static Answer company(Backend b, Call c) {
        Seed.Company co = b.companies.get(c.param("id"));
        if (co == null) {
            return Answer.fail("1", "公司不存在");
        }
        Model.User u = b.user(c);
        Model.Session from = b.sessions.get(c.param("jobId"));
        List<JsonObject> others = new ArrayList<>();
        for (Model.Job j : b.jobs.values()) {
            if (j.company == co && (from == null || from.job != j) && b.listed(j, u)) {
                others.add(b.jobItem(c, j, u, null));
            }
        }
        return Answer.ok(Json.put(companyOf(c, co), "album", images(c, co.album), "description", co.description,
                "jobs", others));
    }

    /** The company card of a job's detail; the company page adds its album, description and other jobs. */
    static JsonObject companyOf(Call c, Seed.Company co) {
        return Json.obj("id", co.id, "name", co.name, "logo", Backend.url(c, co.logo),
                "isAuthed", Boolean.toString(co.authed), "numOfStaff", Json.range(co.numOfStaff),
                "industry", co.industry, "address", co.address, "coordinate", Backend.coordinate(co.lat, co.lon));
    }

    static List<JsonObject> images(Call c, List<Seed.Image> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Image i : list) {
            out.add(Json.obj("url", Backend.url(c, i.url), "desc", i.desc));
        }
        return out;
    }

    /**
     * Applying for an interview session. Codes: 0 done (result.score = points of the first application),
     * 101 not logged in, 4 already applied, 404 closed or past, 205/206/209/210 the resume lacks what the job
     * needs (base information / work experience / education / diploma), 405 the day's quota is used up.
     */
    static Answer apply(Backend b, Call c) {
        Model.User u = b.me(c);
        Model.Session s = b.sessions.get(c.param("id"));
        if (s == null) {
            return Answer.fail("1", "职位不存在");
        }
        Model.Job j = s.job;
        if (b.processOf(u, j) != null) {
            return Answer.fail("4", "您已预约过该职位");
        }
        if (!"open".equals(j.status)) {
            return Answer.fail("404", "该职位已停止预约");
        }
        if (s.past(b.now())) {
            return Answer.fail("404", "该场面试已过期");
        }
        Seed.Requires r = j.p.requires;
        boolean resumeOk = b.baseInfoComplete(u);
        boolean workOk = Backend.filled(u.resume, "experiences");
        boolean eduOk = Backend.filled(u.resume, "educations");
        boolean acOk = "ACAUDIT".equals(u.acstate) || "ACTRUE".equals(u.acstate);
        String code = r.resume && !resumeOk ? "205" : r.work && !workOk ? "206" : r.edu && !eduOk ? "209"
                : r.ac && !acOk ? "210" : null;
        if (code != null) {
            String msg = code.equals("205") ? "请先完善个人信息" : code.equals("206") ? "该职位需要填写工作经历"
                    : code.equals("209") ? "该职位需要填写教育经历" : "该职位需要学历认证";
            return Answer.fail(code, msg).data(Json.obj("resumeRequired", r.resume, "resumeComplete", resumeOk,
                    "workRequired", r.work, "workComplete", workOk, "eduRequired", r.edu, "eduComplete", eduOk,
                    "acRequired", r.ac, "acstate", u.acstate));
        }
        if (b.appliedToday(u) >= b.seed.settings.dailyApplyQuota) {
            return Answer.fail("405", "今天的预约次数已用完，明天再来吧");
        }
        Model.Process p = new Model.Process(b.nextId("P"), u, s, b.now());
        b.processes.put(p.id, p);
        j.applied++;
        String when = s.start > 0 ? Json.dateTime(s.start) + "-" + Json.hour(s.end) : "等待通知";
        b.move(p, "APPLIED", "预约成功", "预约职位：" + j.p.title + "\n面试时间：" + when, null, false);
        int score = 0;
        if (!u.firstApplyDone) {
            u.firstApplyDone = true;
            score = b.award(u, b.seed.points.firstApply);
        }
        return Answer.ok(Json.obj("id", p.id)).msg("预约成功").score(score);
    }

    static Answer sms(Backend b, Call c) {
        Model.Session s = b.sessions.get(c.param("id"));
        if (s == null) {
            return Answer.fail("1", "职位不存在");
        }
        Seed.Posting p = s.job.p;
        String text = "【示例求职】" + s.job.company.name + "招聘" + p.title + "，" + Backend.salaryText(p.salary)
                + "，详情：" + c.base + "share/job?id=" + s.id;
        return Answer.ok(Json.obj("text", text));
    }
}
