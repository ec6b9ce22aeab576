// API replacement (stubs/server): one backend (线上 = /api/, 测试 = /test/): its state, seeded from the data file,
// the table of endpoints, the rules shared by them (who is asking, job states, the resume score, points, the
// application state machine), and the calls that tests and tries use to play the recruiter's side.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class Backend {
    final String name;
    final Seed seed;
    final SecureRandom random = new SecureRandom();

    final Map<String, Model.User> usersById = new LinkedHashMap<>();
    final Map<String, Model.User> usersByPhone = new LinkedHashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Seed.Company> companies = new LinkedHashMap<>();
    final Map<String, Model.Job> jobs = new LinkedHashMap<>();
    final Map<String, Model.Session> sessions = new LinkedHashMap<>();
    final Map<String, Model.Process> processes = new LinkedHashMap<>();
    final Map<String, Model.Good> goods = new LinkedHashMap<>();
    final Map<String, Integer> slotBookings = new HashMap<>();
    final Map<String, Model.Stored> files = new HashMap<>();
    final List<Model.Feedback> feedback = new ArrayList<>();
    Seed.Release release;
    private int seq;

    private final Map<String, Function<Call, Answer>> routes = new HashMap<>();

    static final Set<String> ARCHIVED = Set.of("APPLICATION_REJECTED", "INVITATION_REJECTED", "REJECTED",
            "OFFER_REJECTED", "SIGNED_UP", "DEFAULTED");
    static final Map<String, String> ACTIONS = Map.of("INTERVIEW_INVITED", "TO_PROCESS_INVITATION",
            "TO_SIGN_IN", "TO_SIGN_IN", "OFFERED", "TO_PROCESS_OFFER", "TO_SIGN_UP", "TO_SIGN_UP");

    Backend(String name, Seed seed) {
        this.name = name;
        this.seed = seed;
        for (Seed.Company c : seed.companies) {
            companies.put(c.id, c);
        }
        for (Seed.Posting p : seed.jobs) {
            Seed.Company co = companies.get(p.companyId);
            if (co == null) {
                throw new IllegalArgumentException("job " + p.id + ": no company " + p.companyId);
            }
            addJob(p, co);
        }
        for (Seed.Fair f : seed.fairs) {
            for (String id : f.jobs) {
                Model.Session s = sessions.get(id);
                if (s != null) {
                    s.job.fair = f;
                }
            }
        }
        for (Seed.Good g : seed.goods) {
            goods.put(g.id, new Model.Good(g));
        }
        release = seed.release;
        AuthApi.register(this);
        AppApi.register(this);
        JobApi.register(this);
        ProgressApi.register(this);
        ResumeApi.register(this);
        PointsApi.register(this);
        LegacyApi.register(this);
        AdminApi.register(this);
    }

    /** A posting with its sessions (J1 for the first, J1-2 …; one undated when the posting has no dates). */
    private void addJob(Seed.Posting p, Seed.Company company) {
        Model.Job j = new Model.Job(p, company);
        if (p.sessions.isEmpty()) {
            j.sessions.add(new Model.Session(p.id, j, 0, 0));
        }
        for (int i = 0; i < p.sessions.size(); i++) {
            Seed.Session s = p.sessions.get(i);
            String id = i == 0 ? p.id : p.id + "-" + (i + 1);
            j.sessions.add(new Model.Session(id, j, Json.at(s.day, s.from), Json.at(s.day, s.to)));
        }
        jobs.put(p.id, j);
        for (Model.Session s : j.sessions) {
            sessions.put(s.id, s);
        }
    }

    void route(String path, Function<Call, Answer> handler) {
        routes.put(path, handler);
    }

    synchronized Answer handle(Call c) {
        Function<Call, Answer> h = routes.get(c.path);
        if (h == null) {
            // Pictures may carry the app's size suffix (UtilityImage.getMaxImageUrl, ImageListActivity):
            // "img/x.png@320w_470h"; the picture is served as it is.
            String file = c.path.replaceFirst("@[0-9wh_]+$", "");
            if (file.startsWith("img/") && file.endsWith(".png")) {
                return Answer.file("image/png", Media.png(file.substring(4, file.length() - 4)));
            }
            Model.Stored f = file.startsWith("files/") ? files.get(file.substring(6)) : null;
            if (f != null) {
                return Answer.file(f.type, f.bytes);
            }
            return Answer.notFound();
        }
        try {
            return h.apply(c);
        } catch (Answer.Refusal r) {
            return r.answer;
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---- who is asking ----

    /** The user of the Cookie's xuid/xtoken, null when there is none or the token is not one we issued. */
    Model.User user(Call c) {
        Model.User u = usersById.get(c.xuid());
        return u != null && u.tokens.contains(c.xtoken()) ? u : null;
    }

    /** The logged-in user; refused with 101 when there is none. */
    Model.User me(Call c) {
        Model.User u = user(c);
        if (u == null) {
            throw new Answer.Refusal(Answer.needLogin());
        }
        return u;
    }

    /** The user of a phone, created at the first login. */
    Model.User userByPhone(String phone) {
        Model.User u = usersByPhone.get(phone);
        if (u == null) {
            String xuid = "U" + (100000 + usersById.size() + 1);
            String careid = "u" + phone;
            u = new Model.User(xuid, phone, careid, carepass(careid, seed.settings.imAppKey));
            u.points = seed.points.initial;
            usersById.put(xuid, u);
            usersByPhone.put(phone, u);
        }
        return u;
    }

    /** The IM password rule shared with the IM stand-in: first 16 hex chars of SHA-256(careid + ":" + appKey). */
    static String carepass(String careid, String appKey) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((careid + ":" + appKey).getBytes(StandardCharsets.UTF_8)))
                    .substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a session for the user: the UserInfoModel JSON the send-code answer carries. */
    JsonObject newSession(Model.User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        String token = hex(t);
        u.tokens.add(token);
        return Json.obj("xuid", u.xuid, "xtoken", token, "careid", u.careid, "carepass", u.carepass,
                "categories", u.categories);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    // ---- links ----

    /** A link of the data file as the app gets it: relative ones point at this backend. */
    static String url(Call c, String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("xiangcaozhaopin:")) {
            return path;
        }
        return c.base + path;
    }

    // ---- points ----

    /** Credits points to a user and returns them, as result.score of the action. */
    int award(Model.User u, int points) {
        if (points <= 0) {
            return 0;
        }
        u.points += points;
        return points;
    }

    /** Awards the resume task once, when the resume first counts as complete (score above 70). */
    int checkResumeTask(Model.User u) {
        if (!u.resumeTaskDone && resumeScore(u) > 70) {
            u.resumeTaskDone = true;
            return award(u, seed.points.resume);
        }
        return 0;
    }

    // ---- the resume ----

    static boolean filled(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size() > 0;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String v = x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : "";
                if (!v.isEmpty() && !"-1".equals(v)) {
                    return true;
                }
            }
            return false;
        }
        return !e.getAsString().trim().isEmpty();
    }

    /**
     * The resume score, 0..100, from what is filled: name 10, gender 5, birthday 5, education 10, years of
     * service 5, place 5, photo 10, work experiences 20, educations 15, self-introduction labels 10,
     * expectation 5. Above 70 counts as complete.
     */
    int resumeScore(Model.User u) {
        JsonObject r = u.resume;
        int s = 0;
        s += filled(r, "name") ? 10 : 0;
        s += filled(r, "gender") ? 5 : 0;
        s += filled(r, "birthday") ? 5 : 0;
        s += filled(r, "education") ? 10 : 0;
        s += filled(r, "serviceYears") ? 5 : 0;
        s += filled(r, "city") || filled(r, "province") ? 5 : 0;
        s += u.photo.isEmpty() ? 0 : 10;
        s += filled(r, "experiences") ? 20 : 0;
        s += filled(r, "educations") ? 15 : 0;
        s += filled(r, "introduction") ? 10 : 0;
        s += filled(r, "expectation") ? 5 : 0;
        return s;
    }

    /** The base information PerfectInfoActivity writes. */
    boolean baseInfoComplete(Model.User u) {
        JsonObject r = u.resume;
        return filled(r, "name") && filled(r, "gender") && filled(r, "birthday") && filled(r, "education");
    }

    JsonObject resumeJson(Model.User u) {
        JsonObject o = u.resume.deepCopy();
        if (!o.has("mobile")) {
            o.addProperty("mobile", u.phone);
        }
        o.addProperty("photo", u.photo);
        o.addProperty("acphoto", u.acphoto);
        o.addProperty("acstate", u.acstate);
        o.addProperty("reason", u.reason);
        o.addProperty("resumeScore", Integer.toString(resumeScore(u)));
        return o;
    }

    // ---- jobs ----

    Model.Process processOf(Model.User u, Model.Job j) {
        if (u == null) {
            return null;
        }
        for (Model.Process p : processes.values()) {
            if (p.user == u && p.session.job == j) {
                return p;
            }
        }
        return null;
    }

    /** open / applied / closed / expired of a posting for this user. */
    String jobState(Model.Job j, Model.User u) {
        if (processOf(u, j) != null) {
            return "applied";
        }
        if ("closed".equals(j.status)) {
            return "closed";
        }
        if ("expired".equals(j.status)) {
            return "expired";
        }
        return next(j) != null ? "open" : "expired";
    }

    /** Open or applied by this user: what the lists show. */
    boolean listed(Model.Job j, Model.User u) {
        String state = jobState(j, u);
        return state.equals("open") || state.equals("applied");
    }

    /** The next session that has not passed (an undated one never does), null when all have. */
    Model.Session next(Model.Job j) {
        Model.Session next = null;
        for (Model.Session s : j.sessions) {
            if (!s.past(now()) && (next == null || s.start < next.start)) {
                next = s;
            }
        }
        return next;
    }

    /** A session on that day that has not passed, null when there is none. */
    Model.Session sessionOn(Model.Job j, LocalDate day) {
        for (Model.Session s : j.sessions) {
            if (s.start > 0 && !s.past(now()) && Json.day(s.start).equals(day)) {
                return s;
            }
        }
        return null;
    }

    String sessionState(Model.Session s, Model.User u) {
        Model.Process p = processOf(u, s.job);
        if (p != null && p.session == s) {
            return "applied";
        }
        if ("closed".equals(s.job.status)) {
            return "closed";
        }
        if ("expired".equals(s.job.status) || s.past(now())) {
            return "expired";
        }
        return "open";
    }

    /** The session a list row stands for: the user's own, one on the asked day, the next one, or the last one. */
    Model.Session representative(Model.Job j, Model.User u, LocalDate day) {
        Model.Process p = processOf(u, j);
        if (p != null) {
            return p.session;
        }
        Model.Session s = day == null ? null : sessionOn(j, day);
        if (s == null) {
            s = next(j);
        }
        return s != null ? s : j.sessions.get(j.sessions.size() - 1);
    }

    /** Metres from (lat, lon) to a place, null when either is unknown. */
    static Long distance(Double lat, Double lon, double fromLat, double fromLon) {
        if (lat == null || lon == null || (fromLat == 0 && fromLon == 0)) {
            return null;
        }
        return Json.meters(fromLat, fromLon, lat, lon);
    }

    static JsonObject salary(Seed.Salary s) {
        return Json.obj("base", Json.range(s.base), "bonus", Json.range(s.bonus), "total", Json.range(s.total),
                "note", s.note);
    }

    static JsonObject label(Seed.Label l) {
        return Json.obj("tags", l == null ? List.of() : l.tags, "note", l == null ? "" : l.note);
    }

    static JsonObject coordinate(Double lat, Double lon) {
        return Json.obj("lat", lat == null ? "" : lat.toString(), "lon", lon == null ? "" : lon.toString());
    }

    /** A job row (officeItemModel) as the lists show it. */
    JsonObject jobItem(Call c, Model.Job j, Model.User u, LocalDate day) {
        Model.Session s = representative(j, u, day);
        Long d = distance(j.p.address.lat, j.p.address.lon, c.doubleParam("lat"), c.doubleParam("lon"));
        return Json.obj("id", s.id, "title", j.p.title, "faired", Boolean.toString(j.p.faired),
                "ivDate", Json.time(s.start), "ivDateEnd", s.start > 0 ? Long.toString(s.end) : "",
                "audio", url(c, j.p.video), "state", jobState(j, u), "applied", j.applied,
                "dist", d == null ? "-1" : d.toString(), "salary", salary(j.p.salary), "feature", label(j.p.feature),
                "company", Json.obj("id", j.company.id, "name", j.company.name, "logo", url(c, j.company.logo)),
                "district", j.p.district, "eduRequire", j.p.eduRequire, "workExpRequire", Json.range(j.p.workExp),
                "category", j.p.category, "city", j.p.city);
    }

    JsonObject shareOf(Call c, Model.Session s) {
        Model.Job j = s.job;
        String text = j.p.shareText.isEmpty() ? j.p.title + "，" + salaryText(j.p.salary) : j.p.shareText;
        return Json.obj("title", j.p.title + " - " + j.company.name, "officeID", s.id,
                "url", c.base + "share/job?id=" + s.id, "text", text);
    }

    static String salaryText(Seed.Salary s) {
        int lb = s.total[0], ub = s.total[1];
        if (lb > 0 && ub > 0 && lb != ub) {
            return lb + "-" + ub + "元/月";
        }
        if (lb > 0) {
            return lb + "元/月" + (ub < 0 ? "以上" : "");
        }
        return "面议";
    }

    // ---- applications ----

    int appliedToday(Model.User u) {
        int n = 0;
        LocalDate today = Json.today();
        for (Model.Process p : processes.values()) {
            if (p.user == u && Json.day(p.created).equals(today)) {
                n++;
            }
        }
        return n;
    }

    int unchecked(Model.User u) {
        int n = 0;
        for (Model.Process p : processes.values()) {
            if (p.user == u && p.unchecked && !p.archived) {
                n++;
            }
        }
        return n;
    }

    /** Moves an application to a state: history slot, timeline step, the unchecked mark, archiving. */
    void move(Model.Process p, String state, String title, String content, JsonObject info, boolean byRecruiter) {
        long now = now();
        p.state = state;
        p.time = now;
        JsonObject h = info == null ? new JsonObject() : info;
        h.addProperty("state", state);
        h.addProperty("time", Long.toString(now));
        p.history.put(state, h);
        p.steps.add(0, new Model.Step(state, title, content, now));
        if (byRecruiter) {
            p.unchecked = true;
        }
        if (ARCHIVED.contains(state)) {
            p.archived = true;
        }
    }

    /** Where the interview of an application takes place. */
    String interviewPlace(Model.Process p) {
        if (!p.location.isEmpty()) {
            return p.location;
        }
        Seed.Posting j = p.session.job.p;
        return j.interview.note.isEmpty() ? j.address.note : j.interview.note;
    }

    /** The user takes an interview time (one of the invitation's, or a fair's slot): TO_SIGN_IN with the number. */
    String takeTime(Model.Process p, long choice, String title) {
        p.choice = choice;
        String no = newInterviewNo(p);
        p.history.put("INVITATION_ACCEPTED", Json.obj("state", "INVITATION_ACCEPTED", "time", now(), "choice", choice));
        move(p, "TO_SIGN_IN", title, "面试时间：" + Json.dateTime(choice) + "\n面试号：" + no + "\n面试地点：" + interviewPlace(p),
                Json.obj("choice", choice), false);
        return no;
    }

    /** The user says no (to an invitation, a fair, an offer, the start of work), with a reason. */
    void decline(Model.Process p, String state, String title, String reason) {
        p.reason = reason;
        move(p, state, title, reason.isEmpty() ? "" : "原因：" + reason, Json.obj("reason", reason), false);
    }

    String newInterviewNo(Model.Process p) {
        if (p.interviewNo.isEmpty()) {
            Model.Job j = p.session.job;
            p.interviewNo = String.format("A%03d", ++j.interviewNoSeq);
        }
        return p.interviewNo;
    }

    private static void need(Model.Process p, String what, String... states) {
        if (!Arrays.asList(states).contains(p.state)) {
            throw new IllegalStateException("进展 " + p.id + " 处于 " + p.state + "，不能" + what);
        }
    }

    Model.Process existingProcess(String processId) {
        Model.Process p = processes.get(processId);
        if (p == null) {
            throw new IllegalArgumentException("没有进展 " + processId);
        }
        return p;
    }

    Model.Session existingSession(String jobId) {
        Model.Session s = sessions.get(jobId);
        if (s == null) {
            throw new IllegalArgumentException("没有职位 " + jobId);
        }
        return s;
    }

    Model.User existingUser(String phone) {
        Model.User u = usersByPhone.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("没有用户 " + phone);
        }
        return u;
    }

    // ---- the recruiter's side (tests and tries; also under <prefix>/admin/...) ----

    /** The last SMS code sent to a phone, null when none. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Logs a phone in without SMS (creates the user): the UserInfoModel JSON that send-code would carry. */
    public synchronized String login(String phone) {
        return newSession(userByPhone(phone)).toString();
    }

    public synchronized Model.User userOf(String phone) {
        return usersByPhone.get(phone);
    }

    /** The user's applications, newest first. */
    public synchronized List<Model.Process> processesOf(String phone) {
        List<Model.Process> list = new ArrayList<>();
        for (Model.Process p : processes.values()) {
            if (p.user.phone.equals(phone)) {
                list.add(0, p);
            }
        }
        return list;
    }

    public synchronized Model.Process processById(String id) {
        return processes.get(id);
    }

    /**
     * An interview invitation with one or more datetime options (epoch ms); letter and location may be null
     * (the location then is the job's interview address). From APPLIED.
     */
    public synchronized void invite(String processId, List<Long> options, String letter, String location) {
        Model.Process p = existingProcess(processId);
        need(p, "发面试邀请", "APPLIED");
        if (options == null || options.isEmpty()) {
            throw new IllegalArgumentException("面试邀请至少要有一个时间");
        }
        p.options.clear();
        p.options.addAll(options);
        p.letter = letter == null ? "" : letter;
        p.location = location == null ? "" : location;
        // the detail hands the number to the accept dialog before the user accepts
        newInterviewNo(p);
        StringBuilder times = new StringBuilder();
        for (Long t : options) {
            times.append(times.length() == 0 ? "" : "、").append(Json.dateTime(t));
        }
        String content = "面试时间：" + times + "\n面试地点：" + interviewPlace(p)
                + (p.letter.isEmpty() ? "" : "\n说明：" + p.letter);
        move(p, "INTERVIEW_INVITED", "收到面试邀请", content, Json.obj("deadline", options.get(options.size() - 1)), true);
    }

    /** The resume or the interview did not pass: APPLICATION_REJECTED before the interview, REJECTED after it. */
    public synchronized void reject(String processId, String reason) {
        Model.Process p = existingProcess(processId);
        need(p, "拒绝", "APPLIED", "SIGNED_IN");
        String r = reason == null ? "" : reason;
        boolean before = p.state.equals("APPLIED");
        move(p, before ? "APPLICATION_REJECTED" : "REJECTED", before ? "简历筛选未通过" : "面试未通过",
                r.isEmpty() ? "" : "原因：" + r, Json.obj("reason", r), true);
    }

    /** An offer with the entry date (epoch ms): SIGNED_IN → OFFERED. */
    public synchronized void offer(String processId, long entryDate, String letter) {
        Model.Process p = existingProcess(processId);
        need(p, "发入职邀请", "SIGNED_IN");
        p.offerDate = entryDate;
        p.offerLetter = letter == null ? "" : letter;
        String content = "入职时间：" + Json.dateTime(entryDate) + "\n入职地点：" + p.session.job.p.address.note
                + (p.offerLetter.isEmpty() ? "" : "\n说明：" + p.offerLetter);
        move(p, "OFFERED", "收到入职邀请", content, Json.obj("date", entryDate), true);
    }

    /** The entry day has come: the user is asked to confirm the start, OFFER_ACCEPTED → TO_SIGN_UP. */
    public synchronized void askSignUp(String processId) {
        Model.Process p = existingProcess(processId);
        need(p, "确认入职", "OFFER_ACCEPTED");
        move(p, "TO_SIGN_UP", "请确认是否已入职", "入职时间：" + Json.dateTime(p.offerDate),
                Json.obj("date", p.offerDate), true);
    }

    /** The diploma audit result: ACTRUE, or ACFALSE with a reason. */
    public synchronized void auditDiploma(String phone, boolean pass, String reason) {
        Model.User u = existingUser(phone);
        u.acstate = pass ? "ACTRUE" : "ACFALSE";
        u.reason = pass ? "" : reason == null ? "" : reason;
    }

    public synchronized void addPoints(String phone, int points) {
        award(existingUser(phone), points);
    }

    /** Marks the user's exchanges as delivered (已发放). */
    public synchronized void deliverExchanges(String phone) {
        Model.User u = usersByPhone.get(phone);
        if (u != null) {
            for (Model.Exchange e : u.exchanges) {
                e.state = "completed";
            }
        }
    }

    /** Opens or closes a posting (open / closed / expired) by any of its job ids. */
    public synchronized void setJobStatus(String jobId, String status) {
        existingSession(jobId).job.status = status;
    }

    /**
     * Publishes a posting like an existing one (same company, city, district, category, salary) with another
     * title and no interview date: its job id.
     */
    public synchronized String postJob(String likeJobId, String title) {
        Model.Job like = existingSession(likeJobId).job;
        Gson gson = new Gson();
        Seed.Posting p = gson.fromJson(gson.toJson(like.p), Seed.Posting.class);
        p.id = nextId("J");
        p.title = title;
        p.sessions.clear();
        p.status = "open";
        addJob(p, like.company);
        return p.id;
    }

    /** Publishes a release: what the update check answers. */
    public synchronized void setRelease(int code, String version, String prompt) {
        Seed.Release r = new Seed.Release();
        r.code = code;
        r.version = version;
        r.prompt = prompt == null ? "" : prompt;
        r.file = "xiangcao-" + version + ".apk";
        release = r;
    }

    public synchronized List<Model.Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The resume as resume/get answers it, null when there is no such user. */
    public synchronized String resumeOf(String phone) {
        Model.User u = usersByPhone.get(phone);
        return u == null ? null : resumeJson(u).toString();
    }

    /** The check-in QR code of the job an application is for. */
    public synchronized String checkinCode(String processId) {
        return existingProcess(processId).session.job.p.checkinCode;
    }

    /** The stock of a good: {quantity, sold}. */
    public synchronized int[] stock(String goodId) {
        Model.Good g = goods.get(goodId);
        return g == null ? null : new int[]{g.g.quantity, g.sold};
    }
}
