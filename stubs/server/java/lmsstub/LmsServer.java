/*
 * Stand-in for the school's LMS server, which can't be had here: a small HTTPS server on the JDK's
 * HttpServer and Gson that answers the calls the app makes, with the shapes the app parses. Its
 * state is loaded from seed.json beside this folder and kept in memory; every write the app makes
 * changes it. Files are served from files/ and from the uploads, with Content-Length and Range.
 * HTTPS comes through TlsFront. Start: LmsServer PORT (localhost.p12 holds its certificate for localhost).
 */
package lmsstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LmsServer {
    /** one request: its path, its query and form parameters, its body and its uploaded files */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] body = new byte[0];

        Req(String path) {
            this.path = path;
        }

        public String get(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return "";
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** answers a call: a JsonElement, a String (sent as JSON text) or a Page */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** an HTML page */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public final Path root;
    public final JsonObject data;
    public final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Path uploads;
    /** how fast files are sent, to stand for a slow network; 0 is as fast as it goes */
    public volatile int bytesPerSecond;
    private HttpServer server;
    private TlsFront front;

    public LmsServer(Path root) throws IOException {
        this.root = root;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(root.resolve("seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.uploads = Files.createTempDirectory("lms-uploads");
        Accounts.register(this);
        Exams.register(this);
        Homework.register(this);
        Discussions.register(this);
        Study.register(this);
        Catalogue.register(this);
        Learning.register(this);
        // course comments and discussions share these two paths; discussions come with stepId
        route("api/M_Course/GetCourseCommentList", req -> req.params.containsKey("stepId")
                ? Discussions.list(this, req) : Catalogue.comments(this, req));
        route("api/M_Course/CreateComment", req -> req.params.containsKey("stepId")
                ? Discussions.create(this, req) : Catalogue.comment(this, req));
        // a file the app uploads (part "file"): kept, and its address given back
        route("api/uploader/upload", req -> {
            if (!req.files.containsKey("file")) return obj("StatusCode", 1, "Body", obj("fileName", ""));
            String address = url(saveUpload(req.fileNames.get("file"), req.files.get("file")));
            if (!data.has("uploads")) data.add("uploads", new JsonArray());
            array("uploads").add(obj("name", req.fileNames.get("file"), "url", address));
            return obj("StatusCode", 0, "Body", obj("fileName", address));
        });
    }

    /** the stand-in's folder, found from the working directory (the project root or stubs/server) */
    public static Path defaultRoot() {
        for (String p : new String[]{"stubs/server", ".", "../stubs/server"}) {
            if (Files.exists(Paths.get(p, "seed.json"))) return Paths.get(p).toAbsolutePath().normalize();
        }
        throw new IllegalStateException("stubs/server/seed.json not found");
    }

    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    public synchronized int start(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(root.resolve("localhost.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        front = new TlsFront(ssl, port, server.getAddress().getPort());
        return front.port();
    }

    public void stop() {
        if (front != null) front.close();
        if (server != null) server.stop(0);
    }

    /** https://localhost:PORT/ */
    public String baseUrl() {
        return "https://localhost:" + front.port() + "/";
    }

    /** an absolute address for a path of this server; addresses that are absolute already stay */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** keeps an uploaded file and gives its path on this server */
    public String saveUpload(String name, byte[] content) throws IOException {
        String safe = System.nanoTime() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        Files.write(uploads.resolve(safe), content);
        return "uploads/" + safe;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // a path that starts with "//" comes as an authority: "//api/x" -> authority "api", path "/x"
            String raw = ex.getRequestURI().getRawAuthority() == null ? ex.getRequestURI().getRawPath()
                    : ex.getRequestURI().getRawAuthority() + "/" + ex.getRequestURI().getRawPath();
            String path = raw.replaceAll("/+", "/").replaceAll("^/|/$", "");
            Req req = new Req(path);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(req.text(), req.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(type, req);
            }
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            if (h == null) {
                serveFile(ex, path);
                return;
            }
            Object answer;
            synchronized (this) {
                answer = h.handle(req);
            }
            if (answer instanceof Page) {
                send(ex, 200, "text/html; charset=utf-8", ((Page) answer).html.getBytes(StandardCharsets.UTF_8));
            } else {
                String json = answer instanceof JsonElement ? gson.toJson((JsonElement) answer) : String.valueOf(answer);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = path.startsWith("uploads/") ? uploads.resolve(path.substring(8)) : root.resolve(path);
        file = file.normalize();
        String decoded = URLDecoder.decode(file.toString(), "UTF-8");
        if (!Files.isRegularFile(file) && Files.isRegularFile(Paths.get(decoded))) file = Paths.get(decoded);
        if (!(file.startsWith(root) || file.startsWith(uploads)) || !Files.isRegularFile(file)
                || file.getFileName().toString().endsWith(".p12")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long size = Files.size(file);
        long start = 0;
        long end = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            start = Long.parseLong(r[0]);
            if (r.length > 1 && !r[1].isEmpty()) end = Math.min(end, Long.parseLong(r[1]));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = end - start + 1;
        ex.sendResponseHeaders(status, length);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[16 * 1024];
            while (length > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                if (n < 0) break;
                out.write(buf, 0, n);
                length -= n;
                if (bytesPerSecond > 0) {
                    out.flush();
                    try {
                        Thread.sleep(1000L * n / bytesPerSecond);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** values come encoded or raw: %XX is decoded where it can be, the rest is kept */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    public JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    /** the first object of a seed array whose field equals the value, or null */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** the page of the list that pageIndex (from 1) and pageSize ask for; past the end, none */
    public static <T> List<T> page(List<T> all, Req req) {
        int size = req.get("pageSize").isEmpty() ? 10 : Integer.parseInt(req.get("pageSize"));
        int index = req.get("pageIndex").isEmpty() ? 1 : Integer.parseInt(req.get("pageIndex"));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** a field as text, "" when it is missing or null */
    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : String.valueOf(v));
        }
        return o;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        LmsServer s = new LmsServer(defaultRoot());
        s.start(port);
        System.out.println("stand-in LMS server at " + s.baseUrl());
    }
}
