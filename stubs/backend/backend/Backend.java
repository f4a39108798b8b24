// Stand-in for the app's backend server (the calls of ApiService) and for the Qiniu upload host,
// on this machine: the JDK's HTTP server, state in memory (Store) seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend implements HttpHandler {

    private static Backend current;
    private Store store;

    private Backend(Store store) {
        this.store = store;
    }

    /** Starts alone on 127.0.0.1, port from -Dbackend.port (default 9001). */
    public static void main(String[] args) throws IOException {
        System.out.println("backend listening at " + start(Integer.parseInt(System.getProperty("backend.port", "9001"))));
    }

    /** Starts a server with fresh state from the seed file (port 0 = a free port); returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        current = new Backend(seeded());
        server.createContext("/", current);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Puts the last started server back to the seed's state (the tests share one server). */
    public static void reset() {
        current.store = seeded();
    }

    private static Store seeded() {
        return new Store(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    /** The last code that the SMS stand-in sent to this phone (it is also printed). */
    public static String smsCode(String phone) {
        return Store.SMS.get(phone);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String path = ex.getRequestURI().getPath().substring(1);
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                JsonObject reply = store.upload(parts);
                // Qiniu sends its own request id in X-Reqid; here it is only the clock's
                // nanoseconds in hex, so it changes with each reply but names no request.
                ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
                send(ex, reply.has("error") ? 401 : 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : "";
            JsonObject reply = store.call(ex.getRequestMethod() + " " + path, params, token, base);
            if (reply != null) {
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && store.files.containsKey(path)) {
                String mime = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, mime == null ? "application/octet-stream" : mime, store.files.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int head = pos + delim.length + 2;
            int start = indexOf(body, blank, head);
            int next = start < 0 ? -1 : indexOf(body, delim, start + 4);
            if (next < 0) break;
            Matcher m = NAME.matcher(new String(body, head, start - head, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, start + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
