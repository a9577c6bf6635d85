/*
 * Stand-in for the app's outside servers (weather, cities, users, photos, forum, feeds, skins, ads ...).
 * One small HTTP server on 127.0.0.1:80; stubs/hosts points every host name the app uses here.
 * Each area registers its endpoints by path; answers are computed from the request and the state kept
 * in memory, seeded from stubs/server/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: computes the answer to a request. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    public static class Request {
        public String host;
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Reply {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];

        public static Reply json(String s) {
            Reply r = new Reply();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply bytes(String type, byte[] b) {
            Reply r = new Reply();
            r.type = type;
            r.body = b;
            return r;
        }

        public static Reply status(int status) {
            Reply r = new Reply();
            r.status = status;
            return r;
        }
    }

    private static StubServer sRunning;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** State shared by the endpoints, by name. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    public final File dataDir;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        // requests are answered side by side (the app fetches several things at once), on daemon threads
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server once per JVM (port 80, data from stubs/server/data). */
    public static synchronized StubServer start() throws IOException {
        if (sRunning == null) {
            StubServer s = new StubServer(Integer.getInteger("stub.port", 80), new File("stubs/server/data"));
            Endpoints.register(s);
            s.http.start();
            s.startTls();
            AdSocket.start(s);
            sRunning = s;
        }
        return sRunning;
    }

    /**
     * Registers an endpoint; the path may be prefixed by a host ("host/path") to tell apart hosts that share a path.
     * A key ending in "*" answers every path that starts with what stands before it (the longest such key wins).
     */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    private Handler find(String host, String path) {
        Handler h = routes.get(host + path);
        if (h == null) {
            h = routes.get(path);
        }
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*")) {
                String prefix = key.substring(0, key.length() - 1);
                if (((host + path).startsWith(prefix) || path.startsWith(prefix))
                        && (best == null || prefix.length() > best.length() - 1)) {
                    best = key;
                }
            }
        }
        return best == null ? null : routes.get(best);
    }

    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        req.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        for (String k : ex.getRequestHeaders().keySet()) {
            req.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
        }
        req.body = readAll(ex.getRequestBody());
        String ct = req.headers.get("content-type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.bodyText(), req.query);
        }
        Handler h = find(req.host, req.path);
        Reply reply;
        try {
            reply = h == null ? Reply.status(404) : h.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        if (Boolean.getBoolean("stub.log")) {
            System.out.println("STUB " + req.method + " " + req.host + req.path + " " + req.bodyText() + " -> " + reply.status + " " + new String(reply.body, StandardCharsets.UTF_8).replace('\n', ' '));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * The hosts the app calls over https (api.weibo.com ...) are served the same way on port 443, with the
     * certificate in data/stub-tls.p12 (made for every name of stubs/hosts); the test JVM trusts that
     * certificate, as a test phone would with the stub's certificate installed.
     */
    private void startTls() throws IOException {
        File store = new File(dataDir, "stub-tls.p12");
        if (!store.exists()) {
            return;
        }
        try {
            char[] pass = "stubserver".toCharArray();
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                ks.load(in, pass);
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                    new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.tlsport", 443)), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ctx));
            https.createContext("/", this::serve);
            https.setExecutor(http.getExecutor());
            https.start();
            javax.net.ssl.SSLContext.setDefault(ctx);
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            // clients that make their own TLS context (loopj's) trust it through the default trust store
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
