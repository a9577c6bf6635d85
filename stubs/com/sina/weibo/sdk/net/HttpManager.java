// Replaces the Weibo SDK's HttpManager: a(ctx, url, method, params) (obfuscated openUrl) makes the HTTP call
// (GET with a query string; POST form-encoded, or multipart when an image is among the parameters).
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the call over HttpURLConnection with 25-second connect and read timeouts, String values as
 * a query or form body and, when any Bitmap is present, every entry as multipart parts; a status
 * other than 200 is thrown as a WeiboException carrying the response body, and any other failure
 * is wrapped in one, so callers catch a single type.
 */
public class HttpManager {
    private static final String BOUNDARY = "weibo-sdk-boundary";

    public static String a(Context context, String url, String method, WeiboParameters params) throws WeiboException {
        try {
            boolean multipart = hasBitmap(params);
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> e : params.params.entrySet()) {
                if (e.getValue() instanceof String) {
                    query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
                }
            }
            boolean get = "GET".equalsIgnoreCase(method);
            HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0
                    ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
                        : "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                if (multipart) {
                    writeMultipart(out, params);
                } else {
                    out.write(query.toString().getBytes("UTF-8"));
                }
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String response = body.toString("UTF-8");
            if (code != HttpURLConnection.HTTP_OK) {
                throw new WeiboException(response);
            }
            return response;
        } catch (WeiboException e) {
            throw e;
        } catch (Exception e) {
            throw new WeiboException(e);
        }
    }

    private static boolean hasBitmap(WeiboParameters params) {
        for (Object value : params.params.values()) {
            if (value instanceof Bitmap) {
                return true;
            }
        }
        return false;
    }

    private static void writeMultipart(OutputStream out, WeiboParameters params) throws Exception {
        for (Map.Entry<String, Object> e : params.params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (e.getValue() instanceof Bitmap) {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"pic.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                ((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.JPEG, 85, out);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
