/*
 * Sends blocking HTTP requests and returns each response body as a UTF-8 string. GETs go through
 * request, and six other names only forward to it; form POSTs go through post. Both paths end in
 * read, which drains the body and disconnects. Callers must run these off Android's main thread
 * and handle IOException, which also covers HTTP error statuses, since getInputStream throws on
 * them.
 */
package com.mobile.shopping.muhubpay.logging;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class ApiClient {

    public static String request(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    /**
     * Each of these six is the same GET as request under another name.
     */
    public static String get(String url) throws IOException { return request(url); }
    public static String getResponse(String url) throws IOException { return request(url); }
    public static String fetchUrl(String url) throws IOException { return request(url); }
    public static String execute(String url) throws IOException { return request(url); }
    public static String fetch(String url) throws IOException { return request(url); }
    public static String sendRequest(String url) throws IOException { return request(url); }

    /**
     * Builds an application/x-www-form-urlencoded body in list order, with each name and value
     * URL-encoded as UTF-8. For example, fields (a, "x y") and (b, "&") give a=x+y&b=%26. An empty
     * list sends an empty body.
     */
    public static String post(String url, List<NameValuePair> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair field : fields) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getName(), "UTF-8"))
                    .append("=").append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    /**
     * Reads in 4096-char chunks until read returns -1 at the end of the stream. The finally
     * disconnects both on success and on any exception.
     */
    private static String read(HttpURLConnection connection) throws IOException {
        try {
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) > 0) {
                body.append(buffer, 0, count);
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
