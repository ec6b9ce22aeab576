// API replacement (stubs/server): the in-memory state of one backend: users with their sessions, resume,
// points and exchanges; postings and their interview sessions; applications (processes) with their history.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Model {
    private Model() {
    }

    /** A user, created by the first send-code for a phone number. */
    public static final class User {
        public final String xuid;
        public final String phone;
        public final String careid;
        public final String carepass;
        final Set<String> tokens = new LinkedHashSet<>();
        final Set<String> deviceTokens = new LinkedHashSet<>();
        public final List<String> categories = new ArrayList<>();
        /** What the user wrote through resume/set and the subscription (whitelisted keys only). */
        final JsonObject resume = new JsonObject();
        public String photo = "";
        public String acphoto = "";
        public String acstate = "ACNONE";
        public String reason = "";
        public int points;
        public boolean resumeTaskDone, acphotoTaskDone, firstApplyDone;
        String lastSigninDay = "", lastShareDay = "";
        public final List<Exchange> exchanges = new ArrayList<>();
        public final List<JsonObject> subscriptions = new ArrayList<>();

        User(String xuid, String phone, String careid, String carepass) {
            this.xuid = xuid;
            this.phone = phone;
            this.careid = careid;
            this.carepass = carepass;
        }

        /** The job wish of the resume (expectation), a new object when there is none. */
        JsonObject expectation() {
            JsonElement e = resume.get("expectation");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    public static final class Exchange {
        public final String name;
        public final int score;
        public final long time;
        public String state = "processing";

        Exchange(String name, int score, long time) {
            this.name = name;
            this.score = score;
            this.time = time;
        }
    }

    /** A posting of the data file with what changes at run time. */
    static final class Job {
        final Seed.Posting p;
        final Seed.Company company;
        final List<Session> sessions = new ArrayList<>();
        String status;
        int applied;
        int interviewNoSeq;
        Seed.Fair fair;

        Job(Seed.Posting p, Seed.Company company) {
            this.p = p;
            this.company = company;
            this.status = p.status;
            this.applied = p.applied;
        }

        boolean dated() {
            return sessions.get(0).start > 0;
        }
    }

    /** An interview session of a posting; its id is a job id the app uses (a posting without dates has one, undated). */
    static final class Session {
        final String id;
        final Job job;
        final long start, end;

        Session(String id, Job job, long start, long end) {
            this.id = id;
            this.job = job;
            this.start = start;
            this.end = end;
        }

        boolean past(long now) {
            return start > 0 && end < now;
        }
    }

    /** An application of a user for an interview session, and where it stands. */
    public static final class Process {
        public final String id;
        final User user;
        final Session session;
        public final long created;
        public String state = "APPLIED";
        public long time;
        public boolean unchecked;
        public boolean archived;
        public boolean deleted;
        public String interviewNo = "";
        /** history.STATE: {state, time, date, choice, reason, deadline} */
        final Map<String, JsonObject> history = new LinkedHashMap<>();
        /** The timeline shown in the detail, newest first. */
        final List<Step> steps = new ArrayList<>();
        public String letter = "";
        public String location = "";
        public final List<Long> options = new ArrayList<>();
        public long choice;
        public long offerDate;
        public String offerLetter = "";
        public String reason = "";
        String slotId = "";

        Process(String id, User user, Session session, long now) {
            this.id = id;
            this.user = user;
            this.session = session;
            this.created = now;
            this.time = now;
        }

        public String jobId() {
            return session.id;
        }

        /** The reason recorded for a state, "" when none. */
        public String reasonOf(String state) {
            JsonObject h = history.get(state);
            return h == null ? "" : Json.str(h, "reason");
        }

        public boolean reached(String state) {
            return history.containsKey(state);
        }
    }

    static final class Step {
        final String state, title, content;
        final long time;

        Step(String state, String title, String content, long time) {
            this.state = state;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static final class Good {
        final Seed.Good g;
        int sold;

        Good(Seed.Good g) {
            this.g = g;
            this.sold = g.sold;
        }
    }

    public static final class Feedback {
        public final String text, xuid, userAgent;
        public final long time;

        Feedback(String text, String xuid, String userAgent, long time) {
            this.text = text;
            this.xuid = xuid;
            this.userAgent = userAgent;
            this.time = time;
        }
    }

    static final class Stored {
        final String type;
        final byte[] bytes;

        Stored(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
