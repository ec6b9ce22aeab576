/*
 * Checks the server's job lists against the seeded jobs, using the ServerCase HTTP helpers. jobs
 * asks a list kind for its first page of up to 20 unfaired rows and returns the "jobs" array. ids
 * reads the ids of the search list's rows, in order. The tests cover keyword and day filters,
 * distances, banners on every page of the index, and subscriptions moving jobs up the select list.
 */
package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The job lists' rules that the app's list tests (JobListJobTest) don't reach. */
public class JobListRulesTest extends ServerCase {
    static final String BEIJING = "&city=" + enc("北京");

    JsonArray jobs(String kind, String query) throws Exception {
        // Query fragments are appended as given, so callers encode any non-ASCII values
        // themselves.
        return data(get("jobs/" + kind + "?isFaired=false&offset=0&limit=20&query=" + query)).getAsJsonArray("jobs");
    }

    List<String> ids(String query) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : jobs("search", query)) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    @Test
    public void keywordsMatchTheTagsAndARowStandsForTheSessionOnTheAskedDay() throws Exception {
        assertEquals(List.of("J1001", "J1002"), ids(enc("五险一金") + BEIJING));
        // The long factor comes last: 2*24*3600 = 172800 still fits an int, and times 1000L gives
        // 172,800,000 ms.
        long dayAfterTomorrow = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        assertEquals(List.of("J1001-2"), ids(BEIJING + "&dates=" + dayAfterTomorrow));
    }

    @Test
    public void rowsCarryTheDistanceAndEveryPageTheBanners() throws Exception {
        JsonObject near = jobs("search", BEIJING + "&lat=39.98&lon=116.31&orderByDist=1").get(0).getAsJsonObject();
        assertTrue(Integer.parseInt(near.get("dist").getAsString()) < 1000);
        // A 0/0 position yields "-1" rather than a distance.
        assertEquals("-1", jobs("search", BEIJING + "&lat=0.0&lon=0.0").get(0).getAsJsonObject().get("dist").getAsString());
        JsonObject first = data(get("jobs/index?query=" + BEIJING + "&isFaired=false&offset=0&limit=3"));
        // Four Beijing rows at 3 per page: offset 0 returns 3 hits, offset 3 returns the remaining
        // 1.
        assertEquals("3", first.get("hits").getAsString());
        assertTrue(first.getAsJsonArray("banners").size() > 0);
        JsonObject second = data(get("jobs/index?query=" + BEIJING + "&isFaired=false&offset=3&limit=3"));
        assertEquals("1", second.get("hits").getAsString());
        // The banners repeat unchanged on the later page.
        assertEquals(first.getAsJsonArray("banners"), second.getAsJsonArray("banners"));
    }

    @Test
    public void selectListsWhatTheUserSubscribedFirst() throws Exception {
        login("13900000002");
        // Result code "0" means the subscription was accepted before select is asked.
        assertEquals("0", code(post("subscribe", "{\"jobType\":\"客服\",\"jobName\":\"客服专员\",\"city\":\"北京\"}")));
        assertEquals("物业客服", jobs("select", BEIJING).get(0).getAsJsonObject().get("title").getAsString());
    }
}
