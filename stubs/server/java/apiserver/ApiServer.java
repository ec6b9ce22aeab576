// API replacement (stubs/server): a small working stand-in for the app's HTTP API, on the JDK's HTTP server.
// It serves two backends with their own in-memory state, 线上 under /api/ and 测试 under /test/ (the two base
// addresses of R.string.api_base_online / api_base_test), each seeded from stubs/server/data.json.
//   alone:  java -cp <classes>:<gson.jar> apiserver.ApiServer [port]   (default 18088, or -Dapiserver.port)
//   tests:  ApiServer s = ApiServer.start(0);  ...  s.stop();   or ApiServer.shared() on 18088 for the app.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private static final int DEFAULT_PORT = 18088;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ApiServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile;
    private final Map<String, Backend> backends = new LinkedHashMap<>();

    private ApiServer(HttpServer http, Path dataFile) throws IOException {
        this.http = http;
        this.dataFile = dataFile;
        seed();
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = a free port) with the data file -Dapiserver.data, else
     * stubs/server/data.json under the working directory.
     */
    public static ApiServer start(int port) throws IOException {
        String data = System.getProperty("apiserver.data", "");
        return new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                data.isEmpty() ? Paths.get("stubs", "server", "data.json") : Paths.get(data));
    }

    /**
     * The server the app reaches (its base addresses name port 18088, or -Dapiserver.port), started once per
     * JVM. When another process holds the port, it waits for it (up to a minute). Call reset() between tests.
     */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            int port = Integer.getInteger("apiserver.port", DEFAULT_PORT);
            long until = System.currentTimeMillis() + 60000;
            while (true) {
                try {
                    shared = start(port);
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > until) {
                        throw e;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
            }
        }
        return shared;
    }

    private void seed() throws IOException {
        Map<String, Backend> fresh = new LinkedHashMap<>();
        fresh.put("api", new Backend("线上", Seed.read(dataFile)));
        fresh.put("test", new Backend("测试", Seed.read(dataFile)));
        synchronized (backends) {
            backends.clear();
            backends.putAll(fresh);
        }
    }

    /** Drops all state and seeds both backends again from the data file. */
    public void reset() {
        try {
            seed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (ApiServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address of a backend, e.g. base("api") = "http://127.0.0.1:18088/api/". */
    public String base(String prefix) {
        return "http://127.0.0.1:" + port() + "/" + prefix + "/";
    }

    public Backend backend(String prefix) {
        synchronized (backends) {
            return backends.get(prefix);
        }
    }

    /** 线上: /api/ */
    public Backend online() {
        return backend("api");
    }

    /** 测试: /test/ */
    public Backend test() {
        return backend("test");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.replaceFirst("^/+", "").split("/", 2);
            Backend b = backend(parts[0]);
            Answer a;
            if (b == null) {
                a = Answer.html("API", "<p>Backends: <a href=\"/api/cities\">/api/</a> (线上), "
                        + "<a href=\"/test/cities\">/test/</a> (测试).</p>");
                a.status = path.equals("/") ? 200 : 404;
            } else {
                String sub = parts.length > 1 ? parts[1].replaceAll("/+$", "") : "";
                a = b.handle(new Call(ex, parts[0], sub));
                if (Boolean.getBoolean("apiserver.log")) {
                    System.out.println("[" + b.name + "] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                            + (a.raw != null ? a.type : a.code + " " + a.msg));
                }
            }
            byte[] bytes;
            String type;
            if (a.raw != null) {
                bytes = a.raw;
                type = a.type;
            } else {
                bytes = GSON.toJson(a.envelope()).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
            ex.sendResponseHeaders(a.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] bytes = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apiserver.port", DEFAULT_PORT);
        ApiServer s = start(port);
        System.out.println("API replacement on " + s.base("api") + " (线上) and " + s.base("test")
                + " (测试), data " + s.dataFile.toAbsolutePath() + "; SMS codes are printed here. Ctrl-C stops it.");
        new java.util.concurrent.CountDownLatch(1).await();
    }
}
