package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Applying (the result codes OfficeInfoActivity branches on) and how an application moves on. */
public class ApplicationRulesTest {
    ApiServer server;
    Backend b;
    Client client;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        b = server.online();
        client = new Client(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    void fillBaseInfo() throws Exception {
        String body = "{\"name\":\"张三\",\"gender\":\"MALE\",\"birthday\":\"631152000000\",\"education\":\"BENKE\"}";
        client.post("resume/set", body.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    JsonObject row() throws Exception {
        return Client.data(client.get("progress/list?query=")).getAsJsonArray("jobs").get(0).getAsJsonObject();
    }

    String applied() throws Exception {
        client.login("13800000001");
        fillBaseInfo();
        assertEquals("0", Client.code(client.get("job/apply?id=J1001")));
        return row().get("id").getAsString();
    }

    @Test
    public void applyAnswersWithTheCodesTheJobPageBranchesOn() throws Exception {
        assertEquals("101", Client.code(client.get("job/apply?id=J1001")));
        client.login("13800000001");
        JsonObject lacking = client.get("job/apply?id=J1001");
        assertEquals("205", Client.code(lacking));
        assertEquals(true, Client.data(lacking).get("resumeRequired").getAsBoolean());
        assertEquals(false, Client.data(lacking).get("resumeComplete").getAsBoolean());
        assertEquals("404", Client.code(client.get("job/apply?id=J1005"))); // closed
        assertEquals("404", Client.code(client.get("job/apply?id=J1006"))); // past
        fillBaseInfo();
        JsonObject first = client.get("job/apply?id=J1001");
        assertEquals("0", Client.code(first));
        assertEquals("20", Client.score(first)); // first application
        assertEquals("4", Client.code(client.get("job/apply?id=J1001-2"))); // another session of the same job
        assertEquals("applied", Client.data(client.get("job/detail?id=J1001&lat=0.0&lon=0.0")).get("state").getAsString());
        assertEquals("0", Client.score(client.get("job/apply?id=J1004")));
        b.seed.settings.dailyApplyQuota = 2;
        assertEquals("405", Client.code(client.get("job/apply?id=J2002")));
        assertEquals("0", Client.data(client.get("progress/list?query=")).get("surplus").getAsString());
    }

    @Test
    public void anApplicationMovesFromInvitationToTheStartOfWork() throws Exception {
        String id = applied();
        long t1 = System.currentTimeMillis() + 86400000L, t2 = t1 + 3600000L;
        b.invite(id, List.of(t1, t2), "请带简历", null);
        assertEquals("TO_PROCESS_INVITATION", row().get("action").getAsString());
        assertEquals("true", row().get("unchecked").getAsString());
        assertEquals("1", Client.data(client.get("index/config")).get("uncheckedProgress").getAsString());
        JsonObject detail = Client.data(client.get("progress/detail?id=" + id));
        assertEquals("TO_PROCESS_INVITATION", detail.getAsJsonArray("history").get(0).getAsJsonObject().get("action").getAsString());
        assertEquals(2, detail.getAsJsonObject("invitation").getAsJsonArray("options").size());
        assertEquals("false", row().get("unchecked").getAsString()); // read

        assertEquals("1", Client.code(client.get("progress/invitation/accept?id=" + id + "&datetime=123")));
        assertEquals("5", Client.score(client.get("progress/invitation/accept?id=" + id + "&datetime=" + t2)));
        assertEquals("0", Client.score(client.get("progress/invitation/accept?id=" + id + "&datetime=" + t2))); // retried
        assertEquals("TO_SIGN_IN", row().get("action").getAsString());
        assertEquals("A001", row().get("interviewNo").getAsString());

        assertEquals("1", Client.code(client.get("progress/signin?id=" + id + "&interviewNo=A001&code=nope")));
        JsonObject signed = client.get("progress/signin?id=" + id + "&interviewNo=A001&code=" + b.checkinCode(id));
        assertEquals("10", Client.score(signed));
        assertEquals("电话销售专员", Client.data(signed).get("title").getAsString());
        assertEquals(Long.toString(t2), Client.data(signed).get("choice").getAsString());

        b.offer(id, t2 + 7 * 86400000L, "欢迎加入");
        assertEquals("TO_PROCESS_OFFER", row().get("action").getAsString());
        assertEquals("10", Client.score(client.get("progress/offer/accept?id=" + id)));
        assertEquals("", row().get("action").getAsString());
        b.askSignUp(id);
        assertEquals("TO_SIGN_UP", row().get("action").getAsString());
        assertEquals("50", Client.score(client.get("progress/signup/accept?id=" + id)));

        JsonObject list = Client.data(client.get("progress/list?query="));
        assertEquals(0, list.getAsJsonArray("jobs").size());
        assertEquals("1", list.get("archived").getAsString());
        assertEquals(id, Client.data(client.get("progress/history?offset=0")).getAsJsonArray("jobs").get(0)
                .getAsJsonObject().get("id").getAsString());
        assertEquals("0", Client.code(client.get("progress/history/delete?id=" + id)));
        assertEquals(0, Client.data(client.get("progress/history?offset=0")).getAsJsonArray("jobs").size());
        assertEquals("0", Client.data(client.get("progress/list?query=")).get("archived").getAsString());
    }

    @Test
    public void refusalsKeepTheReasonAndArchiveTheApplication() throws Exception {
        String id = applied();
        assertEquals("0", Client.code(client.get("job/apply?id=J1004")));
        String other = row().get("id").getAsString();
        assertEquals("3", Client.code(client.get("progress/history/delete?id=" + other))); // still going on
        b.invite(id, List.of(System.currentTimeMillis() + 86400000L), null, null);
        assertEquals("0", Client.code(client.get("progress/invitation/reject?id=" + id + "&reason=" + Client.enc("时间不合适"))));
        Model.Process p = b.processById(id);
        assertEquals("INVITATION_REJECTED", p.state);
        assertEquals("时间不合适", p.reasonOf("INVITATION_REJECTED"));
        assertTrue(p.archived);
        b.reject(other, "经验不足");
        assertEquals("APPLICATION_REJECTED", b.processById(other).state);
        assertEquals("2", Client.data(client.get("progress/list?query=")).get("archived").getAsString());
    }
}
