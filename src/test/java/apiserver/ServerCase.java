package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the server's rule tests: a fresh API replacement on a free port for each test, its 线上 backend,
 * and requests to it with the Cookie the app sends once logged in.
 */
public abstract class ServerCase {
    ApiServer server;
    Backend b;
    String cookie = "";

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        b = server.online();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    JsonObject get(String pathAndQuery) throws IOException {
        return JsonParser.parseString(new String(call("GET", pathAndQuery, null, null), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A POST with a JSON body labelled as a form, as the app's editors send it. */
    JsonObject post(String path, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return JsonParser.parseString(new String(call("POST", path, body, "application/x-www-form-urlencoded; charset=UTF-8"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    byte[] call(String method, String pathAndQuery, byte[] body, String contentType) throws IOException {
        String url = pathAndQuery.startsWith("http") ? pathAndQuery : server.base("api") + pathAndQuery;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs a user in (the app's login is LoginJobTest's): later requests carry the session's Cookie. */
    void login(String phone) {
        JsonObject user = JsonParser.parseString(b.login(phone)).getAsJsonObject();
        cookie = "xuid=" + user.get("xuid").getAsString() + ";xtoken=" + user.get("xtoken").getAsString();
    }

    static String code(JsonObject answer) {
        return answer.getAsJsonObject("result").get("code").getAsString();
    }

    static String score(JsonObject answer) {
        return answer.getAsJsonObject("result").get("score").getAsString();
    }

    static JsonObject data(JsonObject answer) {
        return answer.getAsJsonObject("data");
    }
}
