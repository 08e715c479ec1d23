/*
 * Fetches the body of url as a string on an AsyncTask background thread and reports it to callback
 * on the main thread. url, timeoutSeconds and callback must be set before execute. doInBackground
 * returns the body on HTTP 200 and otherwise returns null after storing an AdError in error.
 * onPostExecute passes a non-null body to onSuccess, and null to onError with that stored error.
 */
package app.vast;

import android.os.AsyncTask;

import errors.AdError;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

public final class UrlRequestTask extends AsyncTask<Void, Void, String> {
    public URL url;
    public float timeoutSeconds;
    public ResponseListener callback;
    public AdError error;

    /**
     * Reads in chunks of 4096 chars and checks for cancellation after each chunk, turning a cancel
     * into an IOException. Closing the BufferedReader in finally also closes the wrapped stream.
     */
    public final String readStream(final InputStreamReader inputStreamReader) throws IOException {
        final StringBuilder sb = new StringBuilder();
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            final char[] array = new char[4096];
            while (true) {
                final int read = bufferedReader.read(array, 0, 4096);
                if (read == -1) {
                    break;
                }
                if (this.isCancelled()) {
                    throw new IOException("Request was cancelled.");
                }
                sb.append(array, 0, read);
            }
        }
        finally {
            bufferedReader.close();
        }
        return sb.toString();
    }

    @Override
    protected final String doInBackground(final Void... voids) {
        final URL url = this.url;
        final float timeoutSeconds = this.timeoutSeconds;
        SessionConfig settings;
        try {
            url.toString();
            String.valueOf(timeoutSeconds);
            settings = DefaultSettings.defaults;
            Calendar.getInstance().getTimeInMillis();
            final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            // Both timeouts share one value, converted to milliseconds and truncated. For example,
            // 2.5 seconds gives 2500, and anything below 0.001 gives 0, which HttpURLConnection
            // treats as no timeout.
            final int n = (int)(timeoutSeconds * 1000.0f);
            httpURLConnection.setConnectTimeout(n);
            httpURLConnection.setReadTimeout(n);
            // A cancel here returns null without recording an error; AsyncTask then calls
            // onCancelled, which does nothing, instead of onPostExecute.
            if (this.isCancelled()) {
                return null;
            }
            int responseCode;
            try {
                responseCode = httpURLConnection.getResponseCode();
            }
            catch (SocketTimeoutException timeout) {
                // Rethrowing keeps a timeout out of the generic catch below, so it is reported as
                // -1001 rather than -2001.
                throw timeout;
            }
            catch (Exception ex) {
                ex.getMessage();
                settings = DefaultSettings.defaults;
                this.error = new AdError("Request", -2001, ex.getMessage());
                return null;
            }
            // Only status 200 counts as success; other 2xx codes such as 204 take the error path.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream inputStream = httpURLConnection.getInputStream();
                return this.readStream(new InputStreamReader(inputStream));
            }
            // Non-positive codes, such as the -1 returned when no valid code is read, are reported
            // as -1. A 404 is reported as code 404, with a message that ends in "status code:
            // 404".
            final int code = responseCode > 0 ? responseCode : -1;
            httpURLConnection.disconnect();
            this.error = new AdError("Request", code, String.format("Server responded with an unexpected status code: %d", Integer.valueOf(responseCode)));
            return null;
        }
        catch (SocketTimeoutException timeout) {
            // A failure after a cancel leaves error null, because onPostExecute does not run for a
            // cancelled task.
            if (!this.isCancelled()) {
                timeout.getMessage();
                settings = DefaultSettings.defaults;
                this.error = new AdError("Request", -1001, "The request took too long to complete.");
            }
            return null;
        }
        catch (IOException failure) {
            if (!this.isCancelled()) {
                final String message = "Error during request: " + failure.getMessage();
                "Request: ".concat(message);
                settings = DefaultSettings.defaults;
                this.error = new AdError("Request", -1, message);
            }
            return null;
        }
    }

    @Override
    protected final void onCancelled(final String body) {
    }

    @Override
    protected final void onPostExecute(final String body) {
        final ResponseListener multiTaskHolder = this.callback;
        if (body != null) {
            multiTaskHolder.onSuccess(body);
            return;
        }
        multiTaskHolder.onError(this.error);
    }
}
