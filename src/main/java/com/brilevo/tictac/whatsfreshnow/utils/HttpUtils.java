/*
 * Sends a GET through HttpURLConnection and returns the whole body as a UTF-8 string, after
 * appending any params to the query string. A status outside 200–299 becomes an IOException. The
 * connection is disconnected in finally on every path.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HttpURLConnection requests. Proxies come from the standard Java system properties.
 */
public class HttpUtils {

    /**
     * Only GET exists; its name() goes straight to setRequestMethod.
     */
    public enum Method {GET}

    /**
     * Returns the response body as UTF-8 text; params (may be null) go into the query. Throws
     * IOException on failure or a non-2xx status.
     */
    public static String makeHttpRequest(String url, Method method, Map<String, String> params) throws IOException {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(param.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(param.getValue(), "UTF-8");
            }
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            int status = connection.getResponseCode();
            // Any status outside 200–299 throws, and the message carries the status and the full
            // url including the query.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 8192-byte reads is not broken.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
