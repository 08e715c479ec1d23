/*
 * Turns an incoming link from the launching intent into extras on the app's own launch intent,
 * then starts that intent and finishes. onCreate runs handleIntent. Any Throwable from it is
 * logged, reported to FirebaseCrashlytics and replaced by launchOrLogin(null), which opens
 * LoginActivity. handleIntent checks the scheme against the Scheme enum, derives a host with
 * extractHost, and then picks one branch by host text, by path segments, or by the decoded URL
 * text. extractIdFromUrl and addViewAllExtras fill the content id and view-all extras, and links
 * whose host contains "onelink" or "deep_link_value" return without starting anything or
 * finishing.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.util.AppSettingsManager;
import core.common.base.utils.AppLogger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.obtevik.ApplicationController;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UrlGatewayActivity extends Activity {
    public static final String TAG = UrlGatewayActivity.class.getSimpleName();

    public final void handleIntent() {

        AppLogger.log(TAG, "uri:" + getIntent().getData());
        // This is null when the package has no launcher activity; launchOrLogin then substitutes
        // LoginActivity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task, replacing
            // whatever task was there.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            if (data != null && data.getScheme() != null) {
                AppLogger.log(TAG, "Content handled url :" + data);
                // Unsupported schemes throw here and fall back to the login screen
                Scheme scheme = Scheme.valueOf(data.getScheme());

                String host;
                List<String> parts = new ArrayList<String>();
                if (data.getPathSegments() != null) {
                    parts = data.getPathSegments();
                }

                host = extractHost(String.valueOf(data));

                if (host != null) {
                    // This returns without launching or calling finish, leaving this activity
                    // open.
                    if (host.contains("onelink") || host.contains("deep_link_value")) {
                        return;
                    }
                }


                // An empty or null host, including an unparsable link, launches with no extras and
                // skips the deep-link reset and the appReady flag below.
                if (TextUtils.isEmpty(host)) {
                    launchOrLogin(intent);
                    return;
                } else {
                    // These are substring tests taken in order, so a host containing both "detail"
                    // and "device" is handled as detail.
                    if (host.contains("detail")) {
                        try {
                            // With no path segments this throws IndexOutOfBoundsException; the
                            // catch logs it and the app launches without an id.
                            String id = parts.get(0);
                            if (intent != null) {
                                intent.putExtra("_id", id);
                                intent.putExtra("message_type", "IN-APP");
                                intent.putExtra("title", "detail");
                            }
                        } catch (Exception e) {
                            AppLogger.log(TAG, "Invalid content id:" + "detail");
                            AppLogger.log(TAG, e.getMessage());
                        }
                    } else if (host.contains("device")) {
                        intent.putExtra("devicesScreen", true);
                    } else if (host.contains("subscription")) {
                        intent.putExtra("subscriptionsScreen", true);
                    } else if (host.contains("inside") || host.contains("viewAll")) {
                        String url = String.valueOf(data);
                        addViewAllExtras(url, intent);
                    } else if (parts != null && (parts.contains("page") || parts.contains("detail"))) {
                        String type = null;
                        try {
                            int index;
                            if (parts.contains("page")) {
                                index = parts.indexOf("page");
                            } else if (parts.contains("detail")) {
                                index = parts.indexOf("detail");
                            } else {
                                index = 0;
                            }
                            type = parts.get(index);
                            String value = parts.get(index + 1);
                            if (intent != null) {
                                if ("detail".equalsIgnoreCase(type)) {
                                    intent.putExtra("_id", value);
                                } else if ("page".equalsIgnoreCase(type)) {
                                    intent.putExtra("page", value);
                                }
                                intent.putExtra("message_type", "IN-APP");
                                intent.putExtra("title", type);
                                intent.putExtra("fromDetailsDeepLink", true);
                            }
                        } catch (Exception e) {
                            AppLogger.log(TAG, "Invalid content id:" + type);
                            AppLogger.log(TAG, e.getMessage());
                        }
                    } else {
                        // Fallback for hosts that matched nothing above. The link is URL-decoded
                        // and, if it carries target_url=, replaced by the text after the first
                        // occurrence. For example, ...?target_url=<link> becomes the decoded
                        // <link>.
                        String url = String.valueOf(data);
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                            if (url.contains("target_url=")) {
                                String[] urlParts = url.split("target_url=");
                                for (int i = 0; i < urlParts.length; i++) {
                                    if (i == 1) {
                                        url = urlParts[1];
                                        break;
                                    }
                                }
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // These are substring tests on the decoded text, checked in order, so
                        // "/device" takes priority over "/subscription", "/detail/", "/deeplink/"
                        // and "/inside/".
                        if (url.contains("/device")) {
                            intent.putExtra("devicesScreen", true);
                        } else if (url.contains("/subscription")) {
                            intent.putExtra("subscriptionsScreen", true);
                        } else if (url.contains("/detail/")) {
                            // The query is cut off at '?', the text after "/detail/" is taken, and
                            // slashes are removed. For example, "/detail/42/" gives "42/" and then
                            // "42".
                            String id = extractIdFromUrl(url.split("\\?")[0], "/detail/");
                            if (id != null && id.contains("/")) {
                                id = id.replace("/", "");
                            }
                            AppLogger.log(TAG, "handleExternalUrl content id :" + id);
                            if (!TextUtils.isEmpty(id)) {
                                intent.putExtra("_id", id);
                                intent.putExtra("fromDetailsDeepLink", true);
                            }
                        } else if (url.contains("/deeplink/")) {
                            String[] urlWithoutParams = url.split("\\?");
                            String id = extractIdFromUrl(urlWithoutParams[0], "/deeplink/");
                            if (id != null && id.contains("/")) {
                                id = id.replace("/", "");
                            }
                            AppLogger.log(TAG, "handleExternalUrl content id :" + id);
                            if (!TextUtils.isEmpty(id)) {
                                intent.putExtra("_id", id);
                                intent.putExtra("fromDetailsDeepLink", true);
                            }
                            String deeplinkToken = "";
                            String deeplinkMobile = "";
                            String partnerID = "";
                            // getBooleanQueryParameter serves as a presence test. It is false when
                            // the parameter is absent or its value is "false" or "0". These
                            // parameters are read from the original data Uri, not from the decoded
                            // url.
                            if (data.getBooleanQueryParameter("deeplink_token", false)) {
                                deeplinkToken = data.getQueryParameter("deeplink_token");
                            }

                            if (data.getBooleanQueryParameter("deeplink_mobile", false)) {
                                deeplinkMobile = data.getQueryParameter("deeplink_mobile");
                            }

                            if (data.getBooleanQueryParameter("source", false)) {
                                partnerID = data.getQueryParameter("source");
                            }

                            // A token takes precedence over a mobile value, and only the token
                            // path also sets deepLinkSource.
                            if (!TextUtils.isEmpty(deeplinkToken)) {
                                intent.putExtra("deeplink_token", deeplinkToken);
                                intent.putExtra("fromDetailsDeepLink", true);
                                intent.putExtra("partner_ID", partnerID);
                                intent.putExtra("deepLinkSource",partnerID);
                            } else if (!TextUtils.isEmpty(deeplinkMobile)) {
                                intent.putExtra("deeplink_mobile", deeplinkMobile);
                                intent.putExtra("fromDetailsDeepLink", true);
                                intent.putExtra("partner_ID", partnerID);
                            }
                        } else if (url.contains("/inside/")) {
                            addViewAllExtras(url, intent);
                        }
                    }

                }

                // Reached for every non-empty host that was not returned from earlier. The stored
                // deep link is cleared and the app is marked ready before launching.
                AppSettingsManager.getInstance().setDeepLink("");
                ApplicationController.appReady = true;
                launchOrLogin(intent);
            } else {
                launchOrLogin(intent);
            }
        } else {
            launchOrLogin(intent);
        }
    }

    /**
     * Splits url on path, which is used as a regex; "/detail/" and "/deeplink/" contain no
     * metacharacters. When path is absent, the urlParts[1] access in the log line throws and the
     * method returns "". It therefore never returns null.
     */
    public final String extractIdFromUrl(String url, String path) {
        String id = "";
        try {
            if(!TextUtils.isEmpty(url)) {
                String[] urlParts = url.split(path);
                AppLogger.log(TAG, "handleExternalUrl url1 :" + urlParts[0] + " _id :" + urlParts[1]);
                id = urlParts[1];
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    public String extractHost(String url) {
        String host = null;
        try {
            if (url != null && url.contains("&")) {
                String[] urlArray = url.split("&");
                if (urlArray != null && urlArray.length > 0) {
                    url = urlArray[0];
                }
            }
            URI uri = new URI(url);
            host = uri.getHost();
            int length = 4;
            if (host != null && host.startsWith("www.")) {
                host = host.substring(length);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * A null intent falls back to LoginActivity with no flags; in both cases this activity
     * finishes right after starting the target.
     */
    public final void launchOrLogin(Intent intent) {
        if (intent == null) {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Needs a non-null intent. Hyphens are removed from the last path segment and from the title,
     * so .../inside/top-movies?title=Top-Movies gives carousel name "topmovies" and title
     * "TopMovies"; type, publishId and language are copied only when present.
     */
    public final void addViewAllExtras(String url, Intent intent) {
        intent.putExtra("viewAllScreen", true);

        Uri uri = Uri.parse(url);
        String carouselName = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(carouselName)) {
            if (carouselName.contains("-")) {
                carouselName = carouselName.replaceAll("-", "");
            }
            intent.putExtra("viewAllScreenCarouselName", carouselName);
        }

        if (uri.getQueryParameter("title") != null) {
            String title = uri
                    .getQueryParameter("title");
            if (title.contains("-")) {
                title = title.replaceAll("-", "");
            }
            intent.putExtra("viewAllScreeTitle", title);
        }

        if (uri.getQueryParameter("type") != null) {
            String type = uri
                    .getQueryParameter("type");
            intent.putExtra("viewAllScreenType", type);
        }

        if (uri.getQueryParameter("publishId") != null) {
            String publishId = uri
                    .getQueryParameter("publishId");
            intent.putExtra("viewAllScreenpublishId",
                    publishId);
        }

        if (uri.getQueryParameter("language") != null) {
            String publishLanguage = uri
                    .getQueryParameter("language");
            intent.putExtra("viewAllScreenpublishLanguage",
                    publishLanguage);
        }
    }

    @SuppressWarnings("unused")
    public enum Scheme {
        http, https, sunnxt
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Catching Throwable means any failure in handleIntent, including unsupported schemes and
        // index errors, ends in a crash report and the login screen.
        try {
            handleIntent();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.log(TAG, "exception in handleExternalUrl " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            launchOrLogin(null);
        }
    }

}
