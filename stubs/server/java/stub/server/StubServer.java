package stub.server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (the REST API of com.ralvovex.net.ApiService and the
 * reader's "chapter" endpoint). Loopback only, on a free port (or the port of the system property
 * stub.server.port). API paths are under /app/; images are made under /img/ (a solid colour per
 * name, and uploaded files), text pages under /page/, an order's pay page under /pay/, a book's
 * share page under /share/.
 * Form-encoded POSTs, query GETs and multipart uploads in; {code, message, data} JSON out. Header
 * (or form field) Token names the user. Started by the tests and by the start command, never by
 * the app; Backend holds the data and the endpoints.
 */
public final class StubServer {
    /** System-properties key of the running server's control port: one server per JVM. */
    private static final String CONTROL = "stub.server.control";

    private final Backend backend;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(Backend backend) {
        this.backend = backend;
    }

    /** Starts the server unless this JVM runs one, sets api.base.url, and returns it. */
    public static String start() {
        synchronized (System.getProperties()) {
            if (control() == null) {
                try {
                    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                            Integer.getInteger("stub.server.port", 0)), 0);
                    StubServer server = new StubServer(new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
                    http.createContext("/", server::handle);
                    http.start();
                    System.getProperties().put(CONTROL, server.backend);
                } catch (IOException e) {
                    throw new IllegalStateException("stub server: " + e, e);
                }
            }
            String url = (String) control().apply("url", null);
            System.setProperty("api.base.url", url);
            return url;
        }
    }

    /** Reloads the data file: accounts, shelves, gold as shipped; codes, tokens, orders and reports dropped. */
    public static void reset() {
        call("reset", null);
    }

    /** The last SMS code the server issued to phone and that is not spent yet, or null. */
    public static String lastSmsCode(String phone) {
        return (String) call("sms", phone);
    }

    /** Feedback received (user_id, question, content, image, cell, created_at), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> feedbacks() {
        return (List<Map<String, Object>>) call("feedbacks", null);
    }

    /** Reports received by user-tip (user_id, novel_id, chapter_id, comments, created_at), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> tips() {
        return (List<Map<String, Object>>) call("tips", null);
    }

    /** The account of phone as the server has it now (id, nick_name, gold, shelf, bought, history, ...), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> account(String phone) {
        return (Map<String, Object>) call("account", phone);
    }

    /** Runs the server in the foreground: java stub.server.StubServer [port]. */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("stub.server.port", args[0]);
        System.out.println("stub server: " + start());
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, Object, Object> control() {
        return (BiFunction<String, Object, Object>) System.getProperties().get(CONTROL);
    }

    private static Object call(String command, Object arg) {
        start();
        return control().apply(command, arg);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/app/")) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                byte[] body = read(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String token = ex.getRequestHeaders().getFirst("Token");
                if (token == null || token.isEmpty()) token = params.get("Token");
                if (token != null && token.isEmpty()) token = null;
                Map<String, Object> answer = backend.call(path.substring(5), params, token, files);
                send(ex, 200, "application/json; charset=utf-8",
                        new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                byte[] png = image(path.substring(5));
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/page/")) {
                sendPage(ex, backend.page(path.substring(6)));
            } else if (path.startsWith("/pay/")) {
                sendPage(ex, backend.payPage(path.substring(5)));
            } else if (path.startsWith("/share/")) {
                sendPage(ex, backend.sharePage(path.substring(7)));
            } else {
                sendPage(ex, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", ("{\"code\":500,\"message\":\"" + e.toString().replace("\"", "'")
                    + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An HTML page around body, or 404 for a null body. */
    private static void sendPage(HttpExchange ex, String body) throws IOException {
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An uploaded image, or a made one: a solid colour from the name (covers 150x200, banners 720x298). */
    private byte[] image(String name) throws IOException {
        byte[] up = backend.uploads.get(name);
        if (up != null) return up;
        synchronized (images) {
            byte[] png = images.get(name);
            if (png == null) {
                int w = name.startsWith("cover") ? 150 : name.startsWith("banner") ? 720 : 96;
                int h = name.startsWith("cover") ? 200 : name.startsWith("banner") ? 298 : 96;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
            return png;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts go to params, file parts (with a filename) to files, by part name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes are byte offsets
        String delimiter = "--" + boundary.replace("\"", "");
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int headStart = start + delimiter.length() + 2, next = text.indexOf("\r\n" + delimiter, headStart);
            if (next < 0) break;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (headEnd > 0 && headEnd < next) {
                String head = text.substring(headStart, headEnd);
                String name = attribute(head, "name"), file = attribute(head, "filename");
                byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) files.put(name, content);
                else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }
}
