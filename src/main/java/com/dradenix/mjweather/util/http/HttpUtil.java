/*
 * Sends blocking GET and POST requests over HttpURLConnection and hands back each answer already
 * fully read into a RequestResult. The public methods turn a host and path, a parameter map or a
 * JSON object into an address and a body. They then go through open, which percent-encodes
 * non-ASCII characters, picks a proxy and sets timeouts, and finish, which reads the status and
 * the possibly gzipped body and then disconnects. Statuses of 400 and above come back as results
 * rather than exceptions; only a failed exchange throws. encodePath builds signed CDN paths and
 * takes no part in the exchange.
 */
package com.dradenix.mjweather.util.http;

import com.dradenix.mjweather.util.CheckApnUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Synchronous HTTP for the background tasks. Every call answers a RequestResult holding the status
 * and the whole body, or throws IOException when no answer came.
 * <p>
 * Addresses are given with or without "http://": a host (and path) plus a path or query, or one
 * whole address.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * open falls back to these when given a timeout of zero or below: 15 s to connect and 30 s to
     * read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /** The answer to a request. */
    public static class RequestResult {
        /** The HTTP status. responseCode, respCode and c hold the same value. */
        public int statusCode;
        public int responseCode;
        public int respCode;
        public int c;
        /** The body as text (UTF-8). body, responseBody and a hold the same text. */
        public String content;
        public String body;
        public String responseBody;
        public String a;
        /** The body as bytes, and as a stream over them. */
        public byte[] data;
        public InputStream inputStream;
        /**
         * The length of the decoded, ungzipped body as read, not the Content-Length header.
         */
        public int contentLength;
        /** Set by callers that use an apache client, so they can shut it down. */
        public ClientConnectionManager connectionManager;

        public RequestResult() {
        }

        void setStatus(int status) {
            statusCode = status;
            responseCode = status;
            respCode = status;
            c = status;
        }

        /**
         * The bytes are decoded as UTF-8 whatever charset the server declared; inputStream is a
         * new stream over the same array, read apart from data.
         */
        void setBody(byte[] bytes) {
            data = bytes;
            contentLength = bytes.length;
            inputStream = new ByteArrayInputStream(bytes);
            String text = new String(bytes, UTF8);
            content = text;
            body = text;
            responseBody = text;
            a = text;
        }
    }

    // ---------------------------------------------------------------- addresses

    static String buildUrl(String host, String path) {
        String h = host == null ? "" : host.trim();
        String p = path == null ? "" : path.trim();
        if (h.length() == 0) {
            return withScheme(p);
        }
        if (p.length() == 0) {
            return withScheme(h);
        }
        // A path that is already a full address wins over the host.
        if (p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        if (p.startsWith("/") || p.startsWith("?") || p.startsWith("&") || h.endsWith("/") || h.endsWith("?")) {
            if (p.startsWith("/") && h.endsWith("/")) {
                p = p.substring(1);
            }
            return withScheme(h + p);
        }
        String beforeQuery = p.contains("?") ? p.substring(0, p.indexOf('?')) : p;
        if (p.contains("?") || (!beforeQuery.contains("=") && beforeQuery.length() > 0)) {
            // a path without its leading "/"
            return withScheme(h + "/" + p);
        }
        return withScheme(h + (h.contains("?") ? "&" : "?") + p);
    }

    private static String withScheme(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Builds key=value pairs joined by "&", both sides URL-encoded as UTF-8, with a null value
     * sent as empty. The map must not be null. An empty map gives "", so requestWithParams then
     * requests the bare address. The encoding exception the catch covers cannot arise for UTF-8,
     * which every Java platform must support.
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (IOException ignored) {
        }
        return sb.toString();
    }

    /**
     * The path for the CDN, each part URL-encoded, without its leading "/". With a key, a
     * "?sign=" of md5(path + key) follows.
     */
    public static String encodePath(String path, String key) throws Exception {
        // The leading "/" is dropped from the output, but the signature below is still computed
        // over the path as passed, slash included.
        String p = path.startsWith("/") ? path.substring(1) : path;
        StringBuilder sb = new StringBuilder();
        // The -1 limit keeps empty parts, so "a//b/" keeps both of its empty segments. URLEncoder
        // writes a space as "+" and a literal "+" as "%2B", so the replace only changes spaces:
        // "/my pic.png" becomes "my%20pic.png".
        for (String part : p.split("/", -1)) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        // A null or empty key gives an unsigned path.
        if (key != null && key.length() > 0) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((path + key).getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Lower-case hex with two digits per byte, so the 16-byte MD5 digest becomes 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            sb.append("?sign=").append(hex);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- the exchange

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        // as Android's connection does, characters outside ASCII go out percent-encoded as UTF-8
        StringBuilder ascii = new StringBuilder();
        // Steps by code point, so a character outside the BMP becomes its full 4-byte UTF-8
        // sequence rather than two surrogate halves; "é", for example, becomes "%C3%A9". ASCII
        // characters, spaces included, pass through unchanged.
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            if (c < 0x80) {
                ascii.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
                    ascii.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        url = ascii.toString();
        HttpURLConnection conn;
        // When CheckApnUtil.isCmwap reports true for Gl.Ct(), the connection goes through a fixed
        // HTTP proxy instead of straight to the host.
        if (CheckApnUtil.isCmwap(com.dradenix.mjweather.Gl.Ct())) {
            conn = (HttpURLConnection) new URL(url).openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
        } else {
            conn = (HttpURLConnection) new URL(url).openConnection();
        }
        // A single positive timeout serves as both the connect limit and the read limit.
        conn.setConnectTimeout(timeout > 0 ? timeout : CONNECT_TIMEOUT);
        conn.setReadTimeout(timeout > 0 ? timeout : READ_TIMEOUT);
        // Gzip is asked for explicitly, which is why finish unwraps a gzip-encoded body itself.
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    private static RequestResult finish(HttpURLConnection conn) throws IOException {
        RequestResult result = new RequestResult();
        try {
            // getResponseCode carries out the exchange; a network failure here throws IOException
            // out through every request method.
            int status = conn.getResponseCode();
            result.setStatus(status);
            // For error statuses the body is read from the error stream, so a 404 or a 500 still
            // returns a result with the server's text. That stream may be null, which leaves the
            // body empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                bytes = readAll(in);
            }
            result.setBody(bytes);
            MojiLog.debug(TAG, conn.getURL() + " -> " + status + ", " + bytes.length + " bytes");
            return result;
        } finally {
            // Runs on success and on failure alike. Every result is fully buffered before this
            // point, so nothing read later depends on the connection.
            conn.disconnect();
        }
    }

    /**
     * Reads to the end in 8 KB chunks and closes the stream even when a read throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static RequestResult doGet(String url, int timeout) throws IOException {
        HttpURLConnection conn = open(url, timeout);
        conn.setRequestMethod("GET");
        return finish(conn);
    }

    private static RequestResult doPost(String url, String contentType, byte[] body, int timeout) throws IOException {
        HttpURLConnection conn = open(url, timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        // Fixed-length mode sends a Content-Length header and streams the body without buffering
        // it a second time.
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return finish(conn);
    }

    // ---------------------------------------------------------------- GET

    /** GET host + path (or host ? query). A path that is a JSON object is POSTed instead. */
    public static RequestResult request(String host, String path) throws Exception {
        // A path that starts with "{" after trimming is parsed as a JSON object and POSTed to the
        // host alone; malformed JSON throws.
        if (path != null && path.trim().startsWith("{")) {
            return postJson(withScheme(host), new JSONObject(path));
        }
        return doGet(buildUrl(host, path), 0);
    }

    public static RequestResult requestWithTimeout(String host, String path, long timeout, boolean useCache,
                                                   boolean retry) throws Exception {
        // When retry is true, an IOException leads to one more GET, and a second failure
        // propagates, so the total wait can reach twice the timeout. The long timeout is cast to
        // int, and zero or below means the defaults.
        try {
            return doGet(buildUrl(host, path), (int) timeout);
        } catch (IOException e) {
            if (!retry) {
                throw e;
            }
            return doGet(buildUrl(host, path), (int) timeout);
        }
    }

    /** GET the address with the parameters as its query. */
    public static RequestResult requestWithParams(String url, Map<String, String> params) throws Exception {
        return doGet(buildUrl(url, query(params)), 0);
    }

    public static RequestResult requestUrl(String url, long timeout, boolean retry) throws Exception {
        // With an empty host, buildUrl returns url itself, with a scheme added if it has none.
        return requestWithTimeout("", url, timeout, false, retry);
    }

    public static RequestResult getRequest(String url, long timeout, boolean retry) throws Exception {
        return requestUrl(url, timeout, retry);
    }

    public static RequestResult get(String url, long timeout, boolean retry) throws Exception {
        return requestUrl(url, timeout, retry);
    }

    /** The body text of a GET. */
    public static String getString(String url) throws Exception {
        // Skips buildUrl and does not check the status, so the text of an error page comes back as
        // the content.
        return doGet(withScheme(url), 0).content;
    }

    /** Asks the microblog's short-url service for a short address of the long one. */
    public static RequestResult requestShortUrl(String appKey, String longUrl) throws Exception {
        // Both values are URL-encoded, so a long address with its own query string arrives as a
        // single parameter.
        return doGet("http://api.weibo.example/short_url/shorten.xml?source=" + URLEncoder.encode(appKey, "UTF-8")
                + "&url_long=" + URLEncoder.encode(longUrl, "UTF-8"), 0);
    }

    // ---------------------------------------------------------------- POST

    /** POST the JSON object as the body (application/json). */
    public static RequestResult request(String url, JSONObject body) throws Exception {
        return postJson(url, body);
    }

    public static RequestResult postJson(String url, JSONObject body) throws Exception {
        // A null body is sent as "{}".
        return doPost(withScheme(url), "application/json; charset=UTF-8",
                (body == null ? "{}" : body.toString()).getBytes(UTF8), 0);
    }

    public static RequestResult postJsonBody(String url, JSONObject body) throws Exception {
        return postJson(url, body);
    }

    /**
     * POST one JSON object: the request header fields (city, units, language, update times) with
     * the request parameters of the mask added beside them.
     */
    public static RequestResult requestWithHeader(String url, JSONObject header, JSONObject mask) throws Exception {
        // Works on a copy parsed from header's text, so the caller's header is left unchanged.
        // Keys already in header win: header {"city":1} with mask {"city":2,"lang":"en"} posts
        // {"city":1,"lang":"en"}.
        JSONObject body = new JSONObject(header == null ? "{}" : header.toString());
        if (mask != null) {
            Iterator<String> keys = mask.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!body.has(key)) {
                    body.put(key, mask.get(key));
                }
            }
        }
        return postJson(url, body);
    }

    // ---------------------------------------------------------------- uploads

    /** POST the file as the multipart part "file", with the entity's own parts and its progress. */
    public static RequestResult upload(String url, CustomMultiPartEntity entity, File file) throws Exception {
        // The file part is added to the caller's own entity object.
        if (file != null) {
            entity.addPart("file", new FileBody(file));
        }
        HttpURLConnection conn = open(withScheme(url), 0);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
        long length = entity.getContentLength();
        // A negative length means the entity cannot tell its size, and a length over
        // Integer.MAX_VALUE does not fit fixed-length mode. Both cases are sent chunked, where 0
        // picks the default chunk size.
        if (length >= 0 && length <= Integer.MAX_VALUE) {
            conn.setFixedLengthStreamingMode((int) length);
        } else {
            conn.setChunkedStreamingMode(0);
        }
        OutputStream out = conn.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
        return finish(conn);
    }

    public static RequestResult uploadWithParams(String url, Map<String, String> params, CustomMultiPartEntity entity,
                                                 File file) throws Exception {
        // The parameters are added before upload appends the file, so they come ahead of the
        // "file" part; null values become empty text.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue(), UTF8));
            }
        }
        return upload(url, entity, file);
    }
}
