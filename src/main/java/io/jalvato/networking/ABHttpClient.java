/*
 * Performs one blocking HTTP exchange for an ABRequest over HttpURLConnection. It sets the
 * timeouts, the method and the headers, and writes the JSON parameter as the body for every method
 * except GET. It then reads the whole answer into an ABResponse together with its status code. The
 * finally block disconnects on every path, including thrown IOExceptions.
 */
package io.jalvato.networking;

import io.jalvato.JalvaTo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an ABRequest to its URL with its JSON body and the app token, and returns the status and
 * body of the answer.
 */
class ABHttpClient {

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    ABResponse call(ABRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod());
            connection.setRequestProperty("Accept", "application/json");
            // The bearer header is added only once an app token is set; requests sent before that
            // carry no Authorization.
            if (JalvaTo.appToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + JalvaTo.appToken);
            }
            if (!"GET".equals(request.getMethod())) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.getParam().getBytes("UTF-8"));
                out.close();
            }

            ABResponse response = new ABResponse(connection.getResponseCode());
            // getInputStream throws for error statuses, so 400 and above read the error stream
            // instead. That stream can be null when the server sent no body, and this case yields
            // an empty string.
            InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = in == null ? "" : read(in);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
