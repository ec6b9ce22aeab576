package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** A test's HTTP client for the API replacement: sends the Cookie the app sends once logged in. */
final class Client {
    final ApiServer server;
    final String base;
    String cookie = "";
    String phone;

    Client(ApiServer server) {
        this.server = server;
        this.base = server.base("api");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    JsonObject get(String pathAndQuery) throws IOException {
        return JsonParser.parseString(new String(call("GET", pathAndQuery, null, null), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject post(String path, byte[] body, String contentType) throws IOException {
        return JsonParser.parseString(new String(call("POST", path, body, contentType), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    byte[] call(String method, String pathAndQuery, byte[] body, String contentType) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(pathAndQuery.startsWith("http") ? pathAndQuery : base + pathAndQuery).openConnection();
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
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Logs in as the app does: send-code, then decrypt the answer with the SMS code. */
    Client login(String phone) throws Exception {
        JsonObject data = get("auth/sendcode?phone=" + phone + "&sign=x").getAsJsonObject("data");
        JsonObject user = JsonParser.parseString(decrypt(server.online().lastCode(phone), data)).getAsJsonObject();
        cookie = "xuid=" + user.get("xuid").getAsString() + ";xtoken=" + user.get("xtoken").getAsString();
        this.phone = phone;
        return this;
    }

    static String decrypt(String code, JsonObject data) throws Exception {
        Base64.Decoder d = Base64.getMimeDecoder();
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = f.generateSecret(new PBEKeySpec(code.toCharArray(), d.decode(data.get("salt").getAsString()), 16384, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(d.decode(data.get("iv").getAsString())));
        return new String(cipher.doFinal(d.decode(data.get("ciphertext").getAsString())), StandardCharsets.UTF_8);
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
