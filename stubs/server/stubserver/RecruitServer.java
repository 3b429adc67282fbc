// Stand-in for the recruitment server (ApiImpl.DOMIN, base path /campus): HTTP plumbing, sessions by
// cookie, form/multipart parsing, routing to Api, and /attachment for stored files.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RecruitServer {

    private final HttpServer http;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private RecruitServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/campus", this::serve);
    }

    /** Starts the stand-in on 127.0.0.1 at the given port. */
    public static RecruitServer start(int port) {
        try {
            RecruitServer s = new RecruitServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last verification code sent to that phone (the stand-in's SMS inbox), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    static String apiKey() {
        return System.getProperty("stub.apikey", "YOUR_API_KEY");
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("stub.port", 8080);
        start(port);
        System.out.println("Recruitment server stand-in listening on http://127.0.0.1:" + port + "/campus");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/campus".length());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/attachment")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(p.get("md5"));
                }
                send(ex, bytes == null ? 404 : 200, "image/png", bytes == null ? new byte[0] : bytes);
                return;
            }
            Api.Req r = new Api.Req();
            r.p = p;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject reply;
            synchronized (store) {
                r.session = store.sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
                try {
                    reply = api.handle(path, r);
                } catch (Api.Refusal e) {
                    reply = Api.reply(false, e.code, e.getMessage(), null);
                } catch (RuntimeException e) {
                    reply = Api.reply(false, 100002, "请求参数有误", null);
                }
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSIONID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** Parses application/x-www-form-urlencoded (or a query string), UTF-8. */
    private static void form(String text, Map<String, String> p) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    /** Parses a multipart body: file parts go to r.file, others to the parameters. */
    private static void multipart(byte[] body, String boundary, Api.Req r) {
        // With a CRLF before the body, every delimiter reads "\r\n--boundary".
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, delim, 0);
        while (at >= 0 && at + delim.length + 2 <= b.length && b[at + delim.length] != '-') {
            int start = at + delim.length + 2;
            int headEnd = indexOf(b, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            if (head.contains("filename=")) {
                r.file = content;
            } else if (head.contains("name=\"")) {
                int n = head.indexOf("name=\"") + 6;
                r.p.put(head.substring(n, head.indexOf('"', n)), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
