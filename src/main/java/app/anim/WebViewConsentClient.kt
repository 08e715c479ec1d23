/*
 * Routes WebView callbacks to a host chosen by mode, casting object to that host's type. Modes 0
 * and 1 only intercept links and pass them to Survey or UrlActionHandler. Modes 2 and 3 read a
 * consent result from each finished URL's query: action=accept stores the token in ObtevikPrefs,
 * and close=yes then hides the consent UI, with mode 2 also routing its splash activity onward.
 * Other modes keep default WebViewClient behaviour.
 */
package app.anim

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity
import com.brimevo.obtevik.ui.activity.SPlashActivity
import com.brimevo.obtevik.ui.fragment.ProfilePreferenceFragment
import com.obtevik.util.ObtevikPrefs

/**
 * object must match the type its mode casts to (0 Survey, 1 UrlActionHandler, 2 SPlashActivity, 3
 * ProfilePreferenceFragment); a mismatch throws ClassCastException at that mode's first callback.
 */
class WebViewConsentClient constructor(val `object`: Any, val mode: Int) : WebViewClient() {
    /**
     * For example, a mode 2 page finishing at ?action=accept&token=T&close=yes stores T, closes
     * the dialog and routes onward; a URL without an action parameter only hides the progress bar.
     */
    override fun onPageFinished(view: WebView, url: String) {
        when (mode) {
            2 -> {
                super.onPageFinished(view, url)
                val activity: SPlashActivity = `object` as SPlashActivity

                // The progress bar is hidden on every finished page in this mode, whether or not a
                // consent result follows.
                activity.progressBar!!.visibility = View.GONE
                val uri = Uri.parse(url)
                val path = uri.path
                val startsWithPath = uri.encodedPath
                val host = uri.host
                // Uri.getQueryParameterNames throws UnsupportedOperationException on opaque URIs
                // such as mailto: ones, so those are skipped and change nothing beyond the
                // progress bar.
                if (uri.isHierarchical) {
                    try {
                        val queryParameterNames = uri.queryParameterNames
                        if (queryParameterNames.size > 0 && queryParameterNames.contains(
                                "action"
                            )
                        ) {
                            // Either value is null when its key is absent; a null token is passed
                            // unchanged to both writes below.
                            val userAction = uri.getQueryParameter("action")
                            val userActionToken = uri.getQueryParameter("token")
                            // The nullable equals gives false for a null action, so neither branch
                            // runs; case is ignored, so ACCEPT matches.
                            if (userAction.equals("accept", ignoreCase = true)) {
                                ObtevikPrefs.getInstance().userConsent = userActionToken
                                ObtevikPrefs.sInstance.putStringPref(
                                    "userConsent",
                                    userActionToken
                                )
                                // Accept without close=yes saves the token but leaves the dialog
                                // and WebView open and starts no navigation.
                                if (queryParameterNames.contains("close") && uri.getQueryParameter(
                                        "close"
                                    ).equals("yes", ignoreCase = true)
                                ) {
                                    // Each view is null-checked on its own, so closing works when
                                    // only one of them exists.
                                    if (activity.privacyWebView != null) {
                                        activity.privacyWebView!!.visibility = View.GONE
                                    }

                                    if (activity.webDialog != null) {
                                        activity.webDialog!!.dismiss()
                                    }
                                    // A jio brand (any case) with autoplay enabled goes to the
                                    // sign-in consent step instead of the language routing below.
                                    if (Build.BRAND.equals("jio", ignoreCase = true) && ObtevikPrefs.getInstance().autoPlayEnabled) {
                                        activity.showSignInConsent()
                                    }
                                    else {
                                        // Language routing: with no initial content languages and
                                        // no saved user language, the user goes to
                                        // LanguageSelectionActivity. With a saved language, a
                                        // false result from isBlank() continues to checkClientKey
                                        // and a true one goes to language selection.
                                        if (ObtevikPrefs.getInstance().initialContentLanguageList == null
                                            || ObtevikPrefs.getInstance().initialContentLanguageList.isEmpty()
                                        ) {
                                            // For example, a saved language of two spaces is
                                            // neither equal to "" nor empty but is blank, so it
                                            // falls through to the last branch and language
                                            // selection.
                                            if (ObtevikPrefs.getUserLanguage() == "") {
                                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                                // CLEAR_TOP with NEW_TASK clears activities above an
                                                // existing LanguageSelectionActivity in its task,
                                                // and finish() then removes the splash so Back
                                                // cannot return to it.
                                                intent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                                activity.startActivity(intent)
                                                activity.finish()
                                            } else if (ObtevikPrefs.getUserLanguage().isEmpty()) {
                                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                                intent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                                activity.startActivity(intent)
                                                activity.finish()
                                            } else if (!ObtevikPrefs.getUserLanguage().isBlank()) {
                                                activity.checkClientKey()
                                            } else{
                                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                                intent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                                activity.startActivity(intent)
                                                activity.finish()
                                            }
                                        } else {
                                            // The list is read again and retested; with at least
                                            // one entry, checkClientKey runs without the saved
                                            // user language being consulted.
                                            val list = ObtevikPrefs.getInstance().initialContentLanguageList
                                            if (list == null || list.isEmpty()) {
                                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                                intent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                                activity.startActivity(intent)
                                                activity.finish()
                                            } else activity.checkClientKey()
                                        }
                                    }

                                }
                            } else if (userAction.equals("deny", ignoreCase = true)) {
                                // Denial stores no token: it turns autoplay on, dismisses the
                                // dialog if present and finishes the activity without opening
                                // another screen.
                                ObtevikPrefs.getInstance().autoPlayEnabled = true
                                if (activity.webDialog != null) {
                                    activity.webDialog!!.dismiss()
                                }
                                activity.finish()
                            }
                        }
                    } catch (ex: Exception) {
                        // Any exception above, including one from the routing itself, is logged
                        // and then answered with the same language routing as an accepted close,
                        // but without the jio brand check.
                        ex.printStackTrace()
                        if (ObtevikPrefs.getInstance().initialContentLanguageList == null
                            || ObtevikPrefs.getInstance().initialContentLanguageList.isEmpty()
                        ) {
                            if (ObtevikPrefs.getUserLanguage() == "") {
                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity.startActivity(intent)
                                activity.finish()
                            } else if (ObtevikPrefs.getUserLanguage()
                                    .isEmpty()
                            ) {
                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity.startActivity(intent)
                                activity.finish()
                            } else if (!ObtevikPrefs.getUserLanguage().isBlank()) {
                                activity.checkClientKey()
                            } else{
                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity.startActivity(intent)
                                activity.finish()
                            }
                        } else {
                            val list = ObtevikPrefs.getInstance().initialContentLanguageList
                            if (list == null || list.isEmpty()) {
                                val intent = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity.startActivity(intent)
                                activity.finish()
                            } else activity.checkClientKey()
                        }
                    }
                }
                return
            }

            3 -> {
                super.onPageFinished(view, url)
                (`object` as ProfilePreferenceFragment).progressBar.visibility =
                    View.GONE
                // The cast on the line above smart-casts the val object, so this and later lines
                // use ProfilePreferenceFragment members directly; pendingCount returns to 0 after
                // every finished page.
                `object`.pendingCount = 0
                val uri = Uri.parse(url)
                val path = uri.path
                val startsWithPath = uri.encodedPath
                val host = uri.host
                // Same guard and action test as mode 2, but accept only stores the token and hides
                // the WebView; no navigation follows and deny does nothing.
                if (uri.isHierarchical) {
                    try {
                        val queryParameterNames = uri.queryParameterNames
                        if (queryParameterNames.size > 0 && queryParameterNames.contains(
                                "action"
                            )
                        ) {
                            val userAction = uri.getQueryParameter("action")
                            val userActionToken = uri.getQueryParameter("token")
                            // Unlike mode 2, !! is used on the action and close values, so a null
                            // value throws into the catch below, which only logs and skips the
                            // remaining steps.
                            if (userAction!!.equals("accept", ignoreCase = true)) {
                                ObtevikPrefs.getInstance().userConsent = userActionToken
                                ObtevikPrefs.sInstance.putStringPref(
                                    "userConsent",
                                    userActionToken
                                )
                                if (queryParameterNames.contains("close") && uri.getQueryParameter(
                                        "close"
                                    )!!.equals("yes", ignoreCase = true)
                                ) {
                                    `object`.webView.visibility = View.GONE
                                }
                            } else if (userAction.equals("deny", ignoreCase = true)) {
                            }
                        }
                    } catch (ex: Exception) {
                        // No fallback navigation runs here, unlike mode 2.
                        ex.printStackTrace()
                    }
                }
                return
            }
            else -> super.onPageFinished(view, url)
        }
    }

    /**
     * Page start makes the consent view visible for each new load; mode 3 also hides its progress
     * bar here as well as at finish.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (mode) {
            2 -> {
                super.onPageStarted(view, url, favicon)
                val activity: SPlashActivity = `object` as SPlashActivity
                if (activity.privacyWebView != null) {
                    activity.privacyWebView!!.visibility = View.VISIBLE
                }

                return
            }

            3 -> {
                super.onPageStarted(view, url, favicon)
                (`object` as ProfilePreferenceFragment).webView.visibility =
                    View.VISIBLE
                `object`.progressBar.visibility = View.GONE
                return
            }
            else -> super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Returning true tells WebView the host handled the URL, so it does not navigate on its own;
     * the else branch keeps the default decision.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        return when (mode) {
            // Modes 0 and 1 pass every link to the host's handleUrl and load nothing here.
            0 -> {
                (`object` as Survey).handleUrl(url);
                true
            }
            1 -> {
                (`object` as UrlActionHandler).handleUrl(url);
                true
            }
            // Mode 2 loads the link in this same WebView, so the next page still reports through
            // this client and its consent result reaches onPageFinished.
            2 -> {
                view.loadUrl(url)
                true
            }
            else -> {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
