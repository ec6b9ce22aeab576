package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Points that the app's tests don't reach (PointsJobTest has sign-in, goods and exchanges). */
public class PointsRulesTest extends ServerCase {

    @Test
    public void sharingPaysOnceADay() throws Exception {
        login("13700000003");
        assertEquals("10", score(get("points/share")));
        assertEquals("0", score(get("points/share")));
        assertEquals("10", data(get("points")).get("score").getAsString());
        assertTrue(data(get("points")).getAsJsonObject("task").get("shareTask").getAsBoolean());
    }
}
