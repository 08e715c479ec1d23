/*
 * Runs one HTTP request on whatever thread executes it and reports the outcome to a FlagListener.
 * The caller fills the public fields first. run() then opens the connection, writes a POST body
 * and reads the reply. It turns any exception or any status other than 200 into a failed
 * RequestResult. The callback gets the message and success flag and is then cleared, so it fires
 * at most once per assignment.
 */
package app.network;

import app.player.FlagListener;

import strings.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class HttpRequestTask implements Runnable {

    public String url, method, contentType, body;

    /**
     * Used for both the connect timeout and the read timeout.
     */
    public int timeoutMs;

    public FlagListener callback = null;

    @Override
    public final void run() {
        RequestResult result = null;
        String response = "";
        int responseCode = -1;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream responseStream = null;
        HttpURLConnection conn = null;

        try {
            final URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setReadTimeout(timeoutMs);
            conn.setConnectTimeout(timeoutMs);
            // An unsupported method name makes setRequestMethod throw; the task then falls back to
            // POST and also rewrites the field so the isPost check below agrees.
            try {
                conn.setRequestMethod(method);
            } catch (final ProtocolException e) {
                method = "POST";
                conn.setRequestMethod("POST");
            }
            conn.setRequestProperty("Content-Type", contentType);
            // Newline characters are stripped because a header value cannot span lines.
            conn.setRequestProperty("User-Agent", PermissionChecker.userAgent.replaceAll("[\\n]", ""));
            final boolean isPost = method.equals("POST");

            if(isPost) {
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                byte[] bytes = body.getBytes("UTF-8");
                // The streaming length is the UTF-8 byte count, not the character count. It must
                // be set before getOutputStream is called.
                conn.setFixedLengthStreamingMode(bytes.length);
                os = new BufferedOutputStream(conn.getOutputStream());
                os.write(bytes);
                os.close();
                conn.connect();

                // getInputStream throws for error statuses, so such replies reach the catch with
                // their exception message.
                responseCode = conn.getResponseCode();
                is = new BufferedInputStream(conn.getInputStream());
                byte[] buffer = new byte[1024];
                responseStream = new ByteArrayOutputStream();
                int len;
                while((len = is.read(buffer)) != -1) {
                    responseStream.write(buffer, 0, len);
                }
                response = new String(responseStream.toByteArray());
                responseStream.close();
            }
        } catch(final Exception e) {
            result = new RequestResult(false, e.getLocalizedMessage());
        } finally {
            try {
                if(os!=null) os.close();
            } catch(Exception e) {}
            try {
                if(responseStream!=null) responseStream.close();
            } catch(Exception e) {}
            try {
                if(is!=null) is.close();
            } catch(Exception e) {}
            try {
                // conn is still null if building the URL failed; the surrounding try absorbs that.
                conn.disconnect();
            } catch (Exception e) {}
        }

        // Without an exception the result follows from the status code
        if (result == null) {
            // Only 200 counts as success, so a 201 or 204 reply fails. A responseCode still at its
            // start value of -1 fails too.
            if(responseCode == HttpURLConnection.HTTP_OK) result = new RequestResult(true, response);
            else result = new RequestResult(false, StringUtils.appendInt(responseCode, "Status code in HTTP response is not OK: "));
        }

        if (callback != null) callback.onFlagChanged(result.message, result.success);
        callback = null;
    }

}
