// Replacement for the app's server (which cannot be had), and a plain stand-in for WeChat's sign-in server.
// Reached at every host through the JVM proxy setting; routes by the request path. State lives in Store.
// HTTPS comes through a CONNECT tunnel on the https proxy port, with a self-signed certificate for
// server.example that keytool makes at the first start (server.keystore); the tests trust it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    /** System property holding what stops the running server, shared by every class loader in the JVM. */
    private static final String RUNNING = "server.replacement.http";
    private static final String PASSWORD = "changeit";
    private static byte[] placeholder;

    private final Runnable stop;
    private final Set<String> secure = ConcurrentHashMap.newKeySet();
    private Store store;

    private Server(Runnable stop) throws Exception {
        this.stop = stop;
        reset();
    }

    /**
     * Starts the server on the port, and its HTTPS tunnel on the https proxy port (default port + 1),
     * stopping one started before in this JVM (from any class loader).
     */
    public static synchronized Server start(int port) throws Exception {
        Object old = System.getProperties().get(RUNNING);
        if (old instanceof Runnable) ((Runnable) old).run();
        HttpServer http = null;
        for (int i = 0; http == null; i++) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            } catch (BindException e) {
                if (i == 20) throw e;
                Thread.sleep(100);
            }
        }
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        Set<Socket> open = ConcurrentHashMap.newKeySet();
        ServerSocket tunnel = tunnel(Integer.getInteger("https.proxyPort", port + 1), tls.getAddress().getPort(), open);
        HttpServer plain = http;
        Runnable stop = () -> {
            close(tunnel);
            open.forEach(Server::close);
            plain.stop(0);
            tls.stop(0);
        };
        Server s = new Server(stop);
        http.createContext("/", s::handle);
        tls.createContext("/", s::handle);
        http.start();
        tls.start();
        System.getProperties().put(RUNNING, stop);
        System.out.println("Server replacement on port " + port + ", https on port " + tunnel.getLocalPort());
        return s;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    public void stop() {
        stop.run();
        System.getProperties().remove(RUNNING, stop);
    }

    /** The key and certificate for server.example, made by keytool when the keystore is missing. */
    private static SSLContext tlsContext() throws Exception {
        File file = new File(System.getProperty("server.keystore", "target/server.p12"));
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=server.example",
                    "-ext", "SAN=dns:server.example", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** Answers each CONNECT with 200, then relays the tunnel's bytes to the TLS server on the target port. */
    private static ServerSocket tunnel(int port, int target, Set<Socket> open) throws Exception {
        ServerSocket listen = new ServerSocket();
        listen.setReuseAddress(true);
        for (int i = 0; !listen.isBound(); i++) {
            try {
                listen.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            } catch (BindException e) {
                if (i == 20) throw e;
                Thread.sleep(100);
            }
        }
        daemon(() -> {
            while (!listen.isClosed()) {
                Socket c = listen.accept();
                open.add(c);
                daemon(() -> {
                    InputStream in = c.getInputStream();
                    for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = b == "\r\n\r\n".charAt(n) ? n + 1 : b == '\r' ? 1 : 0;
                    Socket s = new Socket(InetAddress.getLoopbackAddress(), target);
                    open.add(s);
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    daemon(() -> relay(s, c));
                    relay(c, s);
                });
            }
        });
        return listen;
    }

    private static void relay(Socket from, Socket to) throws IOException {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } finally {
            close(from);
            close(to);
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // the tunnel or its peer closed
            }
        }, "server-tunnel");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Fresh state from the seed file (system property server.seed, default stubs/server/seed.json). */
    public synchronized void reset() throws Exception {
        String path = System.getProperty("server.seed", "stubs/server/seed.json");
        store = new Store(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    // ---- for tests

    /** The last SMS code issued to the mobile for the purpose (log, reg, fog, bind, change, per, com), or null. */
    public synchronized String lastCode(String mobile, String type) {
        String[] c = store.codes.get(mobile + "|" + type);
        return c == null ? null : c[0];
    }

    /** Whether a request for the path (e.g. "/index/login/index") came over TLS. */
    public boolean overTls(String path) {
        return secure.contains(path);
    }

    /** The live user with this mobile (the state itself), or null. */
    public synchronized JSONObject user(String mobile) {
        return store.byMobile(mobile);
    }

    /** The employee (the state itself), or null. */
    public synchronized JSONObject employee(String id) {
        return Store.find(store.employees, "id", id);
    }

    /** The order (the state itself), or null. */
    public synchronized JSONObject order(String orderNumber) {
        return Store.find(store.orders, "order_number", orderNumber);
    }

    /** Completes the order's pending payments: a new order goes to status 1, a markup adds to its money. */
    public synchronized boolean markPaid(String orderNumber) throws Exception {
        return store.markPaid(orderNumber);
    }

    /** Employee signs up for an order in status 1, as the workers' app does; a full order goes to status 2. */
    public synchronized boolean accept(String orderNumber, String employeeId) throws Exception {
        return store.accept(orderNumber, employeeId);
    }

    // ---- HTTP

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), method = x.getRequestMethod(), type = "application/json; charset=utf-8", code;
        int status = 200;
        byte[] body;
        try {
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            byte[] in = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Object[] file = {null, null};
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && b.find()) multipart(in, b.group(1), p, file);
            else form(new String(in, StandardCharsets.UTF_8), p);
            JSONObject r = null;
            String page = path.substring(path.lastIndexOf('/') + 1);
            JSONObject pages = store.seed.getJSONObject("pages");
            if (path.startsWith("/sns/")) r = wechat(path, p);
            else if (path.startsWith("/index/") && !(method.equals("GET") && pages.has(page)))
                synchronized (this) {
                    r = store.answer(path.substring(7), p, (byte[]) file[0], (String) file[1]);
                }
            if (r != null) {
                body = r.toString().getBytes(StandardCharsets.UTF_8);
                code = r.optString("code", "200");
            } else if (pages.has(page)) {
                JSONObject g = pages.getJSONObject(page);
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.getString("title") + "</title></head><body><h3>"
                        + g.getString("title") + "</h3><p>" + g.getString("body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
                code = "200";
            } else if (method.equals("POST")) {
                body = "{\"code\":\"404\",\"message\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8);
                status = 404;
                code = "404";
            } else {
                synchronized (this) {
                    body = store.uploads.get(path.substring(1));
                }
                if (body == null) body = placeholder();
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                type = "image/" + (body == placeholder ? "png" : ext.equals("jpg") ? "jpeg" : ext);
                code = "200";
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = ("{\"code\":\"500\",\"message\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8);
            status = 500;
            code = "500";
        }
        if (x instanceof HttpsExchange) secure.add(path);
        System.out.println(method + " " + path + " " + code);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** WeChat's sign-in server: a code becomes a token and openid ("wx_" + code), the token gives the profile. */
    private synchronized JSONObject wechat(String path, Map<String, String> p) throws Exception {
        String code = p.getOrDefault("code", ""), token = p.getOrDefault("access_token", ""), openid = p.getOrDefault("openid", "");
        // Unlike WeChat's real access_token endpoint, which also requires the app secret and
        // accepts only a code it issued, once and within minutes, this stub checks only that appid
        // and code are non-empty and that grant_type is authorization_code. Any code succeeds, and
        // the same code can be traded again.
        if (path.equals("/sns/oauth2/access_token")) {
            if (p.getOrDefault("appid", "").isEmpty() || code.isEmpty() || !"authorization_code".equals(p.get("grant_type")))
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            // The token is derived from the code alone, so one code always yields the same token
            // and openid. The expires_in of 7200 is never enforced, because nothing here removes
            // an entry from store.tokens, whereas a real WeChat token stops working after that
            // time.
            token = "at_" + Store.md5("token" + code);
            store.tokens.put(token, "wx_" + code);
            return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", "rt_" + Store.md5(code))
                    .put("openid", "wx_" + code).put("scope", "snsapi_userinfo");
        }
        if (path.equals("/sns/userinfo")) {
            if (openid.isEmpty() || !openid.equals(store.tokens.get(token)))
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
            // The profile is made up from the openid rather than read from an account. The
            // nickname is a fixed prefix plus the openid's last four characters, starting at index
            // 3 at the earliest: "wx_12345" gives "2345" and "wx_ab" gives "ab". sex is always 1,
            // and headimgurl points at server.example, where this server's GET fallback serves an
            // upload stored under that path or else the placeholder image. Real WeChat also sends
            // province, city and privilege, which are left out here.
            return new JSONObject().put("openid", openid).put("nickname", "微信用户" + openid.substring(Math.max(3, openid.length() - 4)))
                    .put("sex", 1).put("headimgurl", "http://server.example/wx/" + openid + ".png").put("country", "CN");
        }
        // WeChat's other sns endpoints, such as renewing a token with its refresh_token, are not
        // served by this stub; every other /sns/ path gets errcode 40066.
        return new JSONObject().put("errcode", 40066).put("errmsg", "invalid url");
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into p, the first file part into file {bytes, name}. */
    private static void multipart(byte[] in, String boundary, Map<String, String> p, Object[] file) {
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = find(in, Arrays.copyOfRange(sep, 2, sep.length), 0);
        while (i >= 0) {
            int start = i + sep.length - 2, head = find(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head < 0 || start + 2 <= in.length && in[start] == '-' && in[start + 1] == '-') return;
            int end = find(in, sep, head + 4);
            if (end < 0) return;
            String h = new String(in, start, head - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(h), fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(h);
            byte[] data = Arrays.copyOfRange(in, head + 4, end);
            if (fn.find()) {
                if (file[0] == null) {
                    file[0] = data;
                    file[1] = fn.group(1);
                }
            } else if (name.find()) p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            i = end + 2;
        }
    }

    private static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain placeholder image: one blue disc on light grey. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0x0B80E7));
            g.fillOval(12, 12, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
