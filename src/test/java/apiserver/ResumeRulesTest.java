package apiserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The resume: partial updates, the score from what is filled, uploads, the diploma state, the subscription. */
public class ResumeRulesTest {
    ApiServer server;
    Client client;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        client = new Client(server).login("13900000002");
    }

    @After
    public void stop() {
        server.stop();
    }

    JsonObject set(String json) throws Exception {
        // the app sends JSON labelled as a form
        return client.post("resume/set", json.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    JsonObject resume() throws Exception {
        return Client.data(client.get("resume/get"));
    }

    @Test
    public void setMergesByKeyAndTheScoreFollowsWhatIsFilled() throws Exception {
        assertEquals("15", Client.data(set("{\"name\":\"李四\",\"gender\":\"FEMALE\",\"resumeScore\":\"99\",\"acstate\":\"ACTRUE\"}"))
                .get("resumeScore").getAsString());
        set("{\"experiences\":[{\"employer\":\"京华百货\",\"title\":\"收银员\",\"interval\":{\"lb\":\"1\",\"ub\":\"2\"},\"content\":\"\"}]}");
        JsonObject r = resume();
        assertEquals("李四", r.get("name").getAsString());
        assertEquals("京华百货", r.getAsJsonArray("experiences").get(0).getAsJsonObject().get("employer").getAsString());
        assertEquals("ACNONE", r.get("acstate").getAsString());
        assertEquals("13900000002", r.get("mobile").getAsString());
        assertEquals("35", r.get("resumeScore").getAsString());
        // crossing 70 the first time gives the resume task's points, once
        JsonObject complete = set("{\"birthday\":\"631152000000\",\"education\":\"BENKE\",\"serviceYears\":{\"lb\":\"1\",\"ub\":\"2\"},"
                + "\"city\":\"北京\",\"educations\":[{\"college\":\"北京大学\",\"major\":\"会计\",\"education\":\"BENKE\"}]}");
        assertEquals("75", Client.data(complete).get("resumeScore").getAsString());
        assertEquals("10", Client.score(complete));
        assertEquals("0", Client.score(set("{\"introduction\":[\"细心\"]}")));
        assertEquals("85", resume().get("resumeScore").getAsString());
        set("{\"experiences\":[]}");
        assertEquals("65", resume().get("resumeScore").getAsString());
    }

    @Test
    public void uploadsAreKeptAndTheDiplomaWaitsForItsAudit() throws Exception {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, '\r', '\n', (byte) 0xFF, (byte) 0xD9};
        String boundary = "----any" + System.nanoTime();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\"temp.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + jpeg.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(jpeg, 0, body, head.length, jpeg.length);
        System.arraycopy(tail, 0, body, head.length + jpeg.length, tail.length);
        JsonObject photo = client.post("upload/photo", body, "multipart/form-data; boundary=" + boundary);
        String url = Client.data(photo).get("url").getAsString();
        assertArrayEquals(jpeg, client.call("GET", url, null, null));
        assertEquals(url, resume().get("photo").getAsString());

        JsonObject diploma = client.post("upload/acphoto", jpeg, "image/jpeg"); // a raw body
        assertEquals("10", Client.score(diploma));
        assertEquals("ACAUDIT", resume().get("acstate").getAsString());
        assertArrayEquals(jpeg, client.call("GET", resume().get("acphoto").getAsString(), null, null));
        server.online().auditDiploma("13900000002", false, "照片不清晰");
        assertEquals("ACFALSE", resume().get("acstate").getAsString());
        assertEquals("照片不清晰", resume().get("reason").getAsString());
        assertEquals("0", Client.score(client.post("upload/acphoto", jpeg, "image/jpeg")));
    }

    @Test
    public void theSubscriptionFillsTheExpectationAndPlace() throws Exception {
        String sub = "{\"jobType\":\"客服\",\"jobName\":\"客服专员\",\"salary\":\"5000\",\"address\":\"望京街10号\","
                + "\"province\":\"北京\",\"city\":\"北京\",\"district\":\"朝阳区\",\"name\":\"王五\",\"gender\":\"MALE\",\"require\":\"双休\"}";
        assertEquals("0", Client.code(client.post("subscribe", sub.getBytes(StandardCharsets.UTF_8), "application/json")));
        JsonObject r = resume();
        assertEquals("客服", r.getAsJsonObject("expectation").get("jobType").getAsString());
        assertEquals("5000", r.getAsJsonObject("expectation").get("salary").getAsString());
        assertEquals("朝阳区", r.get("district").getAsString());
        assertEquals("王五", r.get("name").getAsString());
        // the 淘工作 list puts what the user asked for first
        String first = Client.data(client.get("jobs/select?query=&city=" + Client.enc("北京") + "&isFaired=false&offset=0&limit=20"))
                .getAsJsonArray("jobs").get(0).getAsJsonObject().get("title").getAsString();
        assertEquals("物业客服", first);
    }
}
