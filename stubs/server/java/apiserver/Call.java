// API replacement (stubs/server): one HTTP request as the endpoints see it: the path under the backend
// prefix, the decoded query, the xuid/xtoken of the Cookie header, the body (JSON or an uploaded file).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Call {
    final String method;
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
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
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
        this.body = readAll(ex.getRequestBody());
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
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

    /** xuid from the Cookie header, or from the query (an upload that can't send cookies). */
    String xuid() {
        String v = cookies.get("xuid");
        return v != null && !v.isEmpty() ? v : param("xuid");
    }

    String xtoken() {
        String v = cookies.get("xtoken");
        return v != null && !v.isEmpty() ? v : param("xtoken");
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

    /** An uploaded file: the first file part of a multipart body (any boundary, any field name), or the raw body. */
    Upload upload() {
        String ct = contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary != null) {
                Upload first = null;
                for (Upload u : parts(boundary)) {
                    if (u.fileName != null) {
                        return u;
                    }
                    if (first == null) {
                        first = u;
                    }
                }
                return first;
            }
        }
        if (body.length == 0) {
            return null;
        }
        Upload u = new Upload();
        u.type = ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded") ? "image/jpeg" : contentType;
        u.bytes = body;
        return u;
    }

    private java.util.List<Upload> parts(String boundary) {
        java.util.List<Upload> list = new java.util.ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersStart = skipLineEnd(start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int sep = 4;
            if (headersEnd < 0) {
                headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                sep = 2;
            }
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delim, headersEnd + sep);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end > 0 && body[end - 1] == '\n') {
                end--;
            }
            if (end > 0 && body[end - 1] == '\r') {
                end--;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Upload u = new Upload();
            u.type = "application/octet-stream";
            for (String line : headers.split("\r?\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) {
                    u.type = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    int f = lower.indexOf("filename=");
                    if (f >= 0) {
                        u.fileName = line.substring(f + 9).trim().replace("\"", "");
                    }
                }
            }
            u.bytes = Arrays.copyOfRange(body, Math.min(headersEnd + sep, end), end);
            list.add(u);
            pos = next;
        }
        return list;
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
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

    static final class Upload {
        String fileName;
        String type;
        byte[] bytes;
    }
}
