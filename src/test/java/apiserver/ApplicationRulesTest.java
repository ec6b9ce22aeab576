/*
 * Logs in as one candidate with a filled résumé through applied, then drives the job and progress
 * endpoints and checks result codes through the inherited helpers. Calls on b put invitations,
 * offers and sign-up requests in place directly, so each test can carry an application up to the
 * step being checked.
 */
package apiserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/**
 * Applying and answering, where the app's tests (OfficeInfoJobTest, ProcessActionJobTest, ProgressListJobTest,
 * RequestHistoryJobTest) don't reach: the refusals its pages can't provoke, repeated answers, and where a
 * finished application goes.
 */
public class ApplicationRulesTest extends ServerCase {

    /**
     * Each test relies on this order: log in, set the résumé, then each apply must return 0.
     */
    void applied(String... jobIds) throws Exception {
        login("13800000001");
        post("resume/set", "{\"name\":\"张三\",\"gender\":\"MALE\",\"birthday\":\"631152000000\",\"education\":\"BENKE\"}");
        for (String id : jobIds) {
            assertEquals("0", code(get("job/apply?id=" + id)));
        }
    }

    JsonObject progress() throws Exception {
        return data(get("progress/list?query="));
    }

    @Test
    public void applyRefusesAnotherSessionAPastOneAndOverTheDailyQuota() throws Exception {
        // Checked before applied runs its login.
        assertEquals("101", code(get("job/apply?id=J1001")));
        applied("J1001");
        assertEquals("4", code(get("job/apply?id=J1001-2"))); // another session of the same job
        assertEquals("404", code(get("job/apply?id=J1006"))); // past
        // The quota is lowered after one apply, so the next apply is over it and surplus drops to
        // 0.
        b.seed.settings.dailyApplyQuota = 1;
        assertEquals("405", code(get("job/apply?id=J2002")));
        assertEquals("0", progress().get("surplus").getAsString());
    }

    @Test
    public void answersMustFitAndFinishedApplicationsGoToTheHistory() throws Exception {
        applied("J1001", "J1004");
        // Index 1 is carried to the end and index 0 is rejected; the order is the one processesOf
        // returns.
        String id = b.processesOf("13800000001").get(1).id, other = b.processesOf("13800000001").get(0).id;
        assertEquals("3", code(get("progress/history/delete?id=" + other))); // still going on
        // A future time, offered in both invitations and accepted as the slot; the offer time is
        // built from it.
        long t = System.currentTimeMillis() + 86400000L;
        b.invite(other, List.of(t), null, null);
        assertEquals("0", code(get("progress/invitation/reject?id=" + other + "&reason=" + enc("时间不合适"))));

        b.invite(id, List.of(t), null, null);
        // Only a time from the invitation is accepted.
        assertEquals("1", code(get("progress/invitation/accept?id=" + id + "&datetime=123"))); // not a time offered
        get("progress/invitation/accept?id=" + id + "&datetime=" + t);
        // Repeating the same accept still returns 0, with a score of 0.
        JsonObject retried = get("progress/invitation/accept?id=" + id + "&datetime=" + t);
        assertEquals("0", code(retried));
        assertEquals("0", score(retried));
        get("progress/signin?id=" + id + "&interviewNo=A001&code=" + b.checkinCode(id));
        b.offer(id, t + 7 * 86400000L, null);
        get("progress/offer/accept?id=" + id);
        b.askSignUp(id);
        get("progress/signup/accept?id=" + id);

        // Once one application completes sign-up and the other invitation is rejected, none is
        // still in progress and both count as archived.
        assertEquals(0, progress().getAsJsonArray("jobs").size());
        assertEquals("2", progress().get("archived").getAsString());
        // The completed application comes first in the history.
        assertEquals(id, data(get("progress/history?offset=0")).getAsJsonArray("jobs").get(0).getAsJsonObject().get("id").getAsString());
    }
}
