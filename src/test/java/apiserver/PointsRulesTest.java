package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Points: the daily sign-in, exchanging goods (stock, price), the exchange history, sharing. */
public class PointsRulesTest {
    ApiServer server;
    Backend b;
    Client client;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        b = server.online();
        client = new Client(server).login("13700000003");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInAndShareCountOnceADay() throws Exception {
        JsonObject first = client.get("points/signin");
        assertEquals("5", Client.score(first));
        assertTrue(!"0".equals(Client.code(client.get("points/signin"))));
        assertEquals("10", Client.score(client.get("points/share")));
        assertEquals("0", Client.score(client.get("points/share")));
        JsonObject goods = Client.data(client.get("points/goods?offset=0"));
        assertEquals("15", goods.get("score").getAsString());
        assertTrue(goods.getAsJsonObject("task").get("signinTask").getAsBoolean());
        assertTrue(!goods.getAsJsonObject("task").get("resumeTask").getAsBoolean());
        assertEquals("15", Client.data(client.get("points")).get("score").getAsString());
    }

    @Test
    public void exchangeNeedsTheScoreAndStockAndIsRecorded() throws Exception {
        JsonObject poor = client.get("points/exchange?id=G1");
        assertTrue(!"0".equals(Client.code(poor)) && !"602".equals(Client.code(poor)));
        assertEquals("0", Client.data(poor).get("score").getAsString());
        b.addPoints("13700000003", 450);
        JsonObject ok = client.get("points/exchange?id=G1");
        assertEquals("0", Client.code(ok));
        assertEquals("350", Client.data(ok).get("score").getAsString());
        assertEquals("21", Client.data(ok).get("sold").getAsString());
        assertEquals("602", Client.code(client.get("points/exchange?id=G3"))); // 10 of 10 sold
        assertEquals("0", Client.code(client.get("points/exchange?id=G4")));

        b.seed.settings.pageSize = 1;
        JsonObject page1 = Client.data(client.get("points/exchanges?offset=0")).getAsJsonArray("exchanges").get(0).getAsJsonObject();
        assertEquals("30元超市购物卡", page1.get("name").getAsString()); // newest first
        assertEquals("processing", page1.get("state").getAsString());
        assertEquals("10元话费", Client.data(client.get("points/exchanges?offset=1")).getAsJsonArray("exchanges")
                .get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, Client.data(client.get("points/exchanges?offset=2")).getAsJsonArray("exchanges").size());
        b.deliverExchanges("13700000003");
        assertEquals("completed", Client.data(client.get("points/exchanges?offset=0")).getAsJsonArray("exchanges")
                .get(0).getAsJsonObject().get("state").getAsString());
    }
}
