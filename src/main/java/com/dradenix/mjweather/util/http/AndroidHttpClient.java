package com.dradenix.mjweather.util.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Helpers of an apache HTTP exchange.
 */
public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /** The content of the entity, ungzipped when it came gzip-encoded. */
    public static InputStream a(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        return in;
    }
}
