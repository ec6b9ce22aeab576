// API replacement (stubs/server): one HTTP request as the endpoints see it: the path under the backend
// prefix, the decoded query, the xuid/xtoken of the Cookie header, the body (JSON or an uploaded file).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Call {
    /** Path under the prefix, without leading slash, e.g. "job/detail". */
    final String path;
    /** Address of the backend as the client reached it, e.g. "http://127.0.0.1:18088/api/". */
    final String base;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    final String contentType;
    final String userAgent;
    final byte[] body;

    Call(HttpExchange ex, String prefix, String path) throws IOException {
        this.path = path;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        this.base = "http://" + host + "/" + prefix + "/";
        parseQuery(ex.getRequestURI().getRawQuery());
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        String ua = ex.getRequestHeaders().getFirst("User-Agent");
        this.userAgent = ua == null ? "" : ua;
        this.body = ex.getRequestBody().readAllBytes();
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A query parameter, "" when absent. */
    String param(String name) {
        String v = query.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return !param(name).isEmpty();
    }

    int intParam(String name, int dflt) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    double doubleParam(String name) {
        try {
            return Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page of a list that the offset parameter asks for, at most size items. */
    <T> List<T> page(List<T> all, int size) {
        int offset = Math.min(all.size(), Math.max(0, intParam("offset", 0)));
        return all.subList(offset, Math.min(all.size(), offset + size));
    }

    /** The session of the Cookie header that mHttpClient sends once the user is logged in. */
    String xuid() {
        return cookies.getOrDefault("xuid", "");
    }

    String xtoken() {
        return cookies.getOrDefault("xtoken", "");
    }

    /** The body as a JSON object whatever the Content-Type says; null when it is not one. */
    JsonObject jsonBody() {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The file of a multipart body as UploadImage sends it (one part, CRLF lines), null when there is none. */
    Model.Stored upload() {
        String boundary = null;
        for (String p : contentType.split(";")) {
            if (p.trim().startsWith("boundary=")) {
                boundary = p.trim().substring(9);
            }
        }
        if (boundary == null) {
            return null;
        }
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
        if (headersEnd < 0 || end < 0) {
            return null;
        }
        String type = "image/jpeg";
        for (String line : new String(body, 0, headersEnd, StandardCharsets.UTF_8).split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        return new Model.Stored(type, Arrays.copyOfRange(body, headersEnd + 4, end));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
