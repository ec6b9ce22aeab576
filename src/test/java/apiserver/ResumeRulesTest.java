/*
 * Checks the resume endpoints for one logged-in user. Each test posts partial JSON to resume/set
 * and reads the result back from resume/get. The score is traced as fields are filled and emptied,
 * together with the one-time task points. The photo travels as a hand-built multipart body.
 */
package apiserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The resume: partial updates and the score from what is filled, with the resume task's points; the photo. */
public class ResumeRulesTest extends ServerCase {

    @Before
    public void logIn() {
        login("13900000002");
    }

    JsonObject resume() throws Exception {
        return data(get("resume/get"));
    }

    @Test
    public void setMergesByKeyAndTheScoreFollowsWhatIsFilled() throws Exception {
        // The client-sent resumeScore of 99 is ignored: name and gender alone give 15.
        assertEquals("15", data(post("resume/set", "{\"name\":\"李四\",\"gender\":\"FEMALE\",\"resumeScore\":\"99\",\"acstate\":\"ACTRUE\"}"))
                .get("resumeScore").getAsString());
        post("resume/set", "{\"experiences\":[{\"employer\":\"京华百货\",\"title\":\"收银员\",\"interval\":{\"lb\":\"1\",\"ub\":\"2\"},\"content\":\"\"}]}");
        JsonObject r = resume();
        assertEquals("李四", r.get("name").getAsString());
        assertEquals("京华百货", r.getAsJsonArray("experiences").get(0).getAsJsonObject().get("employer").getAsString());
        // The posted acstate is not stored either: it stays ACNONE.
        assertEquals("ACNONE", r.get("acstate").getAsString());
        // The mobile comes from the login session, not from any posted field.
        assertEquals("13900000002", r.get("mobile").getAsString());
        // Adding one experience raises 15 to 35.
        assertEquals("35", r.get("resumeScore").getAsString());
        // crossing 70 the first time gives the resume task's points, once
        JsonObject complete = post("resume/set", "{\"birthday\":\"631152000000\",\"education\":\"BENKE\",\"serviceYears\":{\"lb\":\"1\",\"ub\":\"2\"},"
                + "\"city\":\"北京\",\"educations\":[{\"college\":\"北京大学\",\"major\":\"会计\",\"education\":\"BENKE\"}]}");
        // Birthday, education, service years, city and educations add 40: 35 becomes 75.
        assertEquals("75", data(complete).get("resumeScore").getAsString());
        // The result's score holds the points awarded on this call.
        assertEquals("10", score(complete));
        // Adding the introduction raises the score to 85, but no points come the second time.
        assertEquals("0", score(post("resume/set", "{\"introduction\":[\"细心\"]}")));
        assertEquals("85", resume().get("resumeScore").getAsString());
        post("resume/set", "{\"experiences\":[]}");
        // An empty array replaces the experiences, so their 20 are lost: 85 becomes 65.
        assertEquals("65", resume().get("resumeScore").getAsString());
    }

    @Test
    public void theUploadedPhotoIsServedBackAndCounts() throws Exception {
        // The JPEG start and end markers enclose a CR LF, so the server has to cut the part at the
        // boundary, not at a line break.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, '\r', '\n', (byte) 0xFF, (byte) 0xD9};
        // the body UploadImage.uploadImg sends
        String boundary = "Boundary+C2B3120A143BD0F9";
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"temp.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        // The leading CR LF belongs to the closing delimiter, not to the file.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + jpeg.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(jpeg, 0, body, head.length, jpeg.length);
        System.arraycopy(tail, 0, body, head.length + jpeg.length, tail.length);
        call("POST", "upload/photo", body, "multipart/form-data; boundary=" + boundary);
        // The stored photo value is passed to call, which requests it unchanged when it starts
        // with "http", else under the API base. The bytes must match exactly.
        assertArrayEquals(jpeg, call("GET", resume().get("photo").getAsString(), null, null));
        // The photo alone gives a score of 10.
        assertEquals("10", resume().get("resumeScore").getAsString());
    }
}
