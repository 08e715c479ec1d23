/*
 * Queues URLs and sends them one at a time with HTTP requests on a background AsyncTask.
 * fireOoyalaQuartiles merges a new URL into the collection held through h.Y(), then calls
 * fireTheQuartile. That method takes the first entry, sets the static sending flag and opens a
 * connection. On a 200 response the URL is removed and the next entry is fired, so the queue
 * drains one by one. Reads and writes of the collection and of sending happen under the
 * OoyalaUtils class lock, and each handled outcome clears sending so a later call can start again.
 */
package com.android.myplex.offlineOoyala;

import android.os.AsyncTask;

import com.android.myplex.utils.LogUtils;
import com.obtevik.c.h;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OoyalaUtils {

    /**
     * True while a request is in flight; checked and set under the class lock so at most one task
     * sends at a time.
     */
    private static boolean sending;

    public static void fireOoyalaQuartiles(String url)
    {
        // The read-modify-write is done under the class lock so it cannot interleave with a
        // finishing task removing its URL.
        synchronized (OoyalaUtils.class) {
            List<String> quartiles;
            if(h.Y().e()!=null)
            {
                quartiles = new ArrayList<>(h.Y().e());
            }
            else
            {
                quartiles = new ArrayList<>();
            }

            quartiles.add(url);
            // Converting to a set drops duplicates, so adding a URL already queued keeps one copy,
            // e.g. {a} plus a stays {a}.
            Set<String> quartileSet=new HashSet<>(quartiles);
            h.Y().a(quartileSet);
        }
        // Runs outside the lock; if a request is already running it returns at once, and that
        // request's completion path fires the remaining URLs.
        fireTheQuartile();
    }

    public static void fireTheQuartile() {
        if(h.Y().e()!=null)
        {
            // Works on a snapshot copy and picks its first element.
            final List<String> quartiles = new ArrayList<>(h.Y().e());
            LogUtils.error("Quartile Size",String.valueOf(quartiles.size()));
            String quartileUrl;
            if(quartiles.size()>0)
            {
                quartileUrl = quartiles.get(0);
            }
            else
            {
                return;
            }
            if (quartileUrl==null) {
                return;
            }
            synchronized (OoyalaUtils.class) {
                // Rechecks under the lock, returning if a send is running or the URL was removed
                // since the snapshot, so the same URL is not sent twice at once.
                if (sending || h.Y().e() == null || !h.Y().e().contains(quartileUrl)) {
                    return;
                }
                sending = true;
            }
            final String finalQuartileUrl = quartileUrl;
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {

                    URL url;
                    HttpURLConnection connection = null;
                    // Any exception in here reaches the catch below, which clears sending. This
                    // includes substring failing on a string shorter than two characters, a
                    // malformed URL or a network error.
                    try {
                        // The stored URL is wrapped in one character on each side
                        String trimmedUrl = finalQuartileUrl.substring(1, finalQuartileUrl.length() - 1);
                        url = new URL(trimmedUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        try {
                            new BufferedInputStream(connection.getInputStream());
                            if (connection.getResponseCode() == 200) {
                                LogUtils.error("OOYALA UTILS", connection.getResponseCode() + "");
                                synchronized (OoyalaUtils.class) {
                                    // The snapshot is refilled from the current collection rather
                                    // than reused, because URLs may have been added while the
                                    // request ran; only the sent URL is removed.
                                    quartiles.clear();
                                    if (h.Y().e() != null) {
                                        quartiles.addAll(h.Y().e());
                                    }
                                    quartiles.remove(finalQuartileUrl);
                                    LogUtils.error("OOYALA UTILS ::", ":" + " INSIDE ON RESPONSE");
                                    Set<String> quartileLeftSet=new HashSet<>(quartiles);
                                    h.Y().a(quartileLeftSet);
                                    sending = false;
                                }
                                // Starts the next send now that sending is cleared; the chain
                                // stops once nothing is left.
                                if(quartiles.size()>0) {
                                    fireTheQuartile();
                                }
                            } else {
                                // A non-200 reply leaves the URL queued for a later call and only
                                // frees the flag.
                                synchronized (OoyalaUtils.class) {
                                    sending = false;
                                }
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        synchronized (OoyalaUtils.class) {
                            sending = false;
                        }
                        LogUtils.error("Quartile Url",e.toString());
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {

                }
            }.execute();
        }
    }
}
