package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The job lists: getFilterPara's filters, the sort orders and paging. */
public class JobListRulesTest {
    ApiServer server;
    Client client;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        client = new Client(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    JsonArray jobs(String query) throws Exception {
        return Client.data(client.get("jobs/search?isFaired=false&offset=0&limit=20&query=" + query))
                .getAsJsonArray("jobs");
    }

    List<String> ids(String query) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : jobs(query)) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    static String beijing = "&city=" + Client.enc("北京");

    @Test
    public void filtersByCityAreaCategoryKeywordFairAndInterviewDay() throws Exception {
        // closed (J1005) and past (J1006) jobs are not listed
        assertEquals(List.of("J1001", "J1004"), ids(beijing + "&area=" + Client.enc("朝阳区")));
        assertEquals(List.of("J1004"), ids(beijing + "&category=" + Client.enc("客服")));
        assertEquals(List.of("J1001", "J1002"), ids(Client.enc("五险一金") + beijing));
        assertEquals(List.of("J2001"), ids(Client.enc("客服") + "&city=" + Client.enc("上海")));
        assertEquals(List.of("J1003"), ids(beijing + "&isFaired=true"));
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        assertEquals(List.of("J1001"), ids(beijing + "&dates=" + tomorrow));
        // the row stands for the session on the asked day
        assertEquals(List.of("J1001-2"), ids(beijing + "&dates=" + (tomorrow + 24 * 3600 * 1000L)));
    }

    @Test
    public void sortsBySalaryDistanceAndCompanySize() throws Exception {
        assertEquals(List.of("J1002", "J1001", "J1004", "J1003"), ids(beijing + "&orderbysalary=-1"));
        List<String> near = ids(beijing + "&lat=39.98&lon=116.31&orderByDist=1");
        assertEquals("J1002", near.get(0));
        assertEquals("J1004", near.get(3)); // no coordinates: last
        assertEquals(List.of("J1003", "J1001", "J1002", "J1004"), ids(beijing + "&orderByCompany=-1"));
        JsonObject row = jobs(beijing + "&lat=39.98&lon=116.31&orderByDist=1").get(0).getAsJsonObject();
        assertTrue(Integer.parseInt(row.get("dist").getAsString()) < 1000);
        assertEquals("-1", jobs(beijing + "&lat=0.0&lon=0.0").get(0).getAsJsonObject().get("dist").getAsString());
    }

    @Test
    public void pagesWithOffsetAndLimitAndCountsThePageInHits() throws Exception {
        JsonObject first = Client.data(client.get("jobs/index?query=" + beijing + "&isFaired=false&offset=0&limit=3"));
        assertEquals("3", first.get("hits").getAsString());
        assertTrue(first.getAsJsonArray("banners").size() > 0);
        JsonObject second = Client.data(client.get("jobs/index?query=" + beijing + "&isFaired=false&offset=3&limit=3"));
        assertEquals("1", second.get("hits").getAsString());
        assertEquals(0, second.getAsJsonArray("banners").size());
        List<String> all = new ArrayList<>();
        for (JsonElement e : first.getAsJsonArray("jobs")) {
            all.add(e.getAsJsonObject().get("id").getAsString());
        }
        all.add(second.getAsJsonArray("jobs").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(4, all.stream().distinct().count());
    }
}
