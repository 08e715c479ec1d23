/*
 * Runs the launch screen. onCreate stores device playback capabilities (UHD decode, HDR variants,
 * EAC3 decoding) in ObtevikPrefs, sends a queued play event, starts the bundled intro video and
 * registers a completion listener on it. checkClientKey, navigateNext and navigateToMain then
 * choose the next step: regenerate the client key, ask an installed partner app to validate the
 * device through startActivityForResult, run sign-in consent registration, or open MainActivity.
 * onActivityResult takes the partner app's reply, stores its token and device fields, and then
 * signs out, restarts consent or continues to main. Most shared state lives in the ObtevikPrefs
 * singleton, so the order of pref writes and reads across these methods decides the route.
 */
package com.brimevo.obtevik.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.VideoView
import com.brimevo.obtevik.AndroidTVApplication
import com.brimevo.obtevik.model.JioPrivacyJsonResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obtevik.api.APIService
import com.obtevik.api.obtevikAPI
import com.obtevik.api.request.user.FetchWebViewURL
import com.obtevik.api.request.user.RegenerateClientKey
import com.obtevik.model.MySubscribedPacksResponseData
import com.obtevik.model.BaseResponseData
import retrofit2.Callback
import com.obtevik.util.ObtevikPrefs
import com.suntv.sunnxt.R
import app.anim.WebViewConsentClient
import apiclient.ApiClientHelper
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.display.PlaybackUtils
import holder.DataHolder
import network.ConnectionUtils
import app.data.obtevik.DeviceRegistrationHelper
import app.tracking.AnalyticsReporter
import app.tracking.KafkaEventPublisher
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Launch screen: plays the bundled intro video, stores device playback capabilities in
 * ObtevikPrefs, and routes to sign-in consent, partner validation or MainActivity.
 */
class SPlashActivity : Activity() {
    /**
     * Holds the privacy dialog built in showPrivacyDialog so checkForUpdate can dismiss it when
     * the update prompt appears. It stays null until a privacy dialog has been created.
     */
    var webDialog: AlertDialog? = null
    lateinit var mSplashVideoView: VideoView
    var pendingFlag: Boolean = false
    /**
     * A new WebView is created on every online call to showPrivacyDialog and becomes that dialog's
     * only view.
     */
    var privacyWebView: WebView? = null
    /**
     * checkPrivacyPolicy sets this from the parsed privacy JSON. showPrivacyDialog force-unwraps
     * it, so it must be non-null before that call.
     */
    var privacyUrl: String? = null
    var showPrivacyPopup: Boolean = false
    /**
     * Spinner laid over the privacy dialog; each showPrivacyDialog call replaces it.
     */
    var progressBar: ProgressBar? = null
    /**
     * Self-reference assigned in onCreate. showErrorDialog dereferences it with !!, so that method
     * must not run before onCreate.
     */
    var activityRef: SPlashActivity? = null
    var ssoService: Any? = null

    val exceptionHandler = FailureHandler(CoroutineExceptionHandler, 1)

    companion object {
        const val defaultFlag: Int = 0
    }

    /**
     * Shows a non-cancelable message with a single OK button. Nothing is shown while the activity
     * is finishing, and a BadTokenException from a window that no longer exists is swallowed, so
     * the dialog cannot crash the splash.
     */
    fun showErrorDialog(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("OK", SplashDialogClickListener(this, 2))
        val alert = builder.create()
        alert.setOnShowListener(PositionExtractor(alert, 1))
        if (!activityRef!!.isFinishing) {
            try {
                alert.show()
            } catch (e: WindowManager.BadTokenException) {
                e.toString()
            }
        }
    }

    /**
     * Builds a consent dialog around a WebView that loads privacyUrl, then lays a centered,
     * 100x100 px indeterminate spinner tinted brand red over it. When offline, no dialog is built
     * and this method does nothing else to continue the flow.
     */
    fun showPrivacyDialog() {
        // Returns early because showing a dialog on a finishing activity's window can throw.
        if (isFinishing) return
        val dialogBuilder = AlertDialog.Builder(this, R.style.CustomDialog)
        dialogBuilder.setCancelable(false)
        val isOnline = ConnectionUtils.isConnected(this)
        if (isOnline) {
            privacyWebView = WebView(this)
            privacyWebView?.setVisibility(View.VISIBLE)
            // checkPrivacyPolicy calls this only after setting privacyUrl to a non-null value,
            // which is what the !! relies on.
            privacyWebView?.loadUrl(privacyUrl!!)
            privacyWebView?.setWebViewClient(WebViewConsentClient(this, 2))
            privacyWebView!!.setOnKeyListener(WebViewBackKeyListener())
            dialogBuilder.setView(privacyWebView)
            webDialog = dialogBuilder.create()
            // The transparent window background leaves the WebView page as the visible content of
            // the dialog.
            webDialog?.getWindow()?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            webDialog?.show()
            progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)
            progressBar?.getIndeterminateDrawable()?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.red_brand_color
                ), PorterDuff.Mode.MULTIPLY
            )
            progressBar!!.isIndeterminate = true
            progressBar!!.visibility = View.VISIBLE
            val layoutParams =
                FrameLayout.LayoutParams(100, 100)
            // Gravity.CENTER places the spinner over the middle of the loading page.
            layoutParams.gravity = Gravity.CENTER
            webDialog!!.addContentView(progressBar!!, layoutParams)
            progressBar!!.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.red_brand_color
                ), PorterDuff.Mode.MULTIPLY
            )
        }
    }

    /**
     * Returns true when any activity that handles MAIN with the leanback launcher category belongs
     * to packageName. Only TV-launchable packages count; an installed package with no leanback
     * launcher entry gives false.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        val intent = Intent("android.intent.action.MAIN", null as Uri?)
        intent.addCategory("android.intent.category.LEANBACK_LAUNCHER")
        for (resolveInfo in packageManager.queryIntentActivities(intent, 0)) {
            val name = resolveInfo.activityInfo.packageName
            if (name != null && name == packageName) {
                return true
            }
        }
        return false
    }

    var loginMessage: String? = null
    var welcomeMessage: String? = null
    var signInBackgroundImage: String? = null
    var subscriptionMessage: String? = null
    /**
     * Zero means no minimum version is known, and checkForUpdate then shows no prompt.
     */
    var minAppVersionCode: Int = 0
    /**
     * Default text of the update prompt, used unless it is replaced before checkForUpdate runs.
     */
    var updateMessage: String = "Kindly update the app to enjoy the latest we offer "
    /**
     * Raw JSON that checkPrivacyPolicy parses. When it is null, the parse is skipped and the flow
     * goes to sign-in consent.
     */
    var privacyJson: String? = null

    // With free packs configured, the first non-null pack decides; without any pack the user counts as free
    fun isFreePackUser(list: List<MySubscribedPacksResponseData.Result?>): Boolean {
        // Splits on commas and trims spaces around them, then drops trailing empty entries. For
        // example, "a, b," becomes [a, b].
        val freePacks = ObtevikPrefs.getInstance().freePacks.split("\\s*,\\s*".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only the number of entries is used; the pack names are never compared with the list.
        if (Arrays.asList(*freePacks).size > 0) {
            if (list.size > 0) {
                for (i in 0 until list.size) {
                    if (list[i] != null) {
                        list[i]!!.subscriptionType = list[i]!!.subscriptionType
                        // A true subscriptionType on the first non-null entry means the user is
                        // not free, and later entries are never checked. An empty list, or one
                        // holding only nulls, falls through to true.
                        return !list[i]!!.subscriptionType
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * The privacy JSON is read only when autoPlayEnabled is already true. A privacyUrl under the
     * entry returned by getOTTSunNXTSTB opens the WebView consent dialog. Every other outcome,
     * including a JSON parse exception, goes to showSignInConsent.
     */
    fun checkPrivacyPolicy() {
        if (ObtevikPrefs.getInstance()?.let { it.autoPlayEnabled } == true) {
            try {
                val gson = Gson()
                val jsonResponse: JioPrivacyJsonResponse? =
                    privacyJson?.let {
                        gson.fromJson(
                            it,
                            JioPrivacyJsonResponse::class.java
                        )
                    }
                privacyUrl =
                    if ((jsonResponse != null) && (jsonResponse.getOTTSunNXTSTB() != null))
                        (jsonResponse.getOTTSunNXTSTB()?.privacyUrl) else null
                if (privacyUrl != null) {
                    ObtevikPrefs.getInstance()?.autoPlayEnabled = true
                    showPrivacyDialog()
                } else {
                    showSignInConsent()
                }
            } catch (e: Exception) {
                e.toString()
                showSignInConsent()
            }
        } else {
            showSignInConsent()
        }
    }

    /**
     * Starts device registration. The result arrives later through SplashResponseCallback, so this
     * method returns before anything is decided.
     */
    fun showSignInConsent() {
        val deviceRegistrationHelper = DeviceRegistrationHelper()
        deviceRegistrationHelper.listener = SplashResponseCallback(this, 0)
        deviceRegistrationHelper.register(this)
    }

    /**
     * Reads the boolean under the build-flavor key to choose between two analytics-type labels for
     * the event, then saves that boolean as isMuxEnabled. The event is sent inside try, but the
     * pref write is outside it. A missing or non-boolean key therefore still throws out of this
     * method after the event attempt has failed.
     */
    fun logMuxAnalytics(muxEnabledPlatformsObject: JsonObject) {
        try {
            val properties = HashMap<String, String>()
            properties["app version"] = "5.0.99"
            properties["analytics type"] =
                if (muxEnabledPlatformsObject.get("sonyProduction").asBoolean) "MUX" else "Conviva"
            properties["mux enabled"] = muxEnabledPlatformsObject.get("sonyProduction").asString
            properties["build flavor"] = "sonyProduction"
            properties["current activity"] = this.localClassName
            AnalyticsReporter.trackEventWithParams(3, "analytics type", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ObtevikPrefs.getInstance().putBooleanPref(
            "isMuxEnabled",
            muxEnabledPlatformsObject.get("sonyProduction").asBoolean
        )
    }

    /**
     * When offline this only shows a toast; the FetchWebViewURL request still runs, and
     * ApiResponseHandler receives its response.
     */
    fun fetchWebViewUrl() {
        val isOnline = ConnectionUtils.isConnected(this)
        if (!isOnline) {
            Toast.makeText(this, R.string.no_network_error, Toast.LENGTH_LONG).show()
        }
        val apiRequest = FetchWebViewURL(ApiResponseHandler(this, 1))
        APIService.getInstance().execute(apiRequest)
    }

    /**
     * Raw expiry string from prefs. Only the part before the first "T" is parsed, using
     * yyyy-MM-dd.
     */
    var clientKeyExpiry: String? = null
    /**
     * Limits regeneration attempts to three in checkClientKey.
     */
    var clientKeyRetryCount: Int = 0

    private lateinit var dataHolder: DataHolder
    private val logTag = "SPlashActivity"

    /**
     * With no session key, this goes straight to navigateNext. Otherwise it compares the expiry
     * date with today, one whole day at a time. Less than 24 hours left triggers
     * RegenerateClientKey while fewer than three retries have been made. This includes an expired
     * key, and a missing or unparseable expiry, which gives a difference of 0. 24 hours or more
     * continues to navigateNext. At three retries nothing further happens here.
     */
    fun checkClientKey() {
        val clientKey = SessionHelper.getSessionKey()
        clientKeyExpiry =
            ObtevikPrefs.getInstance()?.getStringPref("pref_client_key_expiry")
        if (clientKey == null) {
            navigateNext()
        } else {
            clientKeyExpiry =
                ObtevikPrefs.getInstance()?.getStringPref("pref_client_key_expiry")
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val clientKeyExpiryDate =
                this.clientKeyExpiry?.let {
                    it.split("T")
                }?.toTypedArray()
            val clientKeyExpiredTime =
                if (clientKeyExpiryDate != null && clientKeyExpiryDate.isNotEmpty()) parseDate(
                    clientKeyExpiryDate.get(0),
                    sdf
                ) else null
            // This is the device clock, cut down to the day by formatting it and parsing it back.
            val currentServerDate = parseDate(sdf.format(calendar.time), sdf)
            // Both dates fall at midnight, so the difference is whole days. Expiry two days ahead
            // gives 48 hours and continues; expiry tomorrow gives 24 and also continues; expiry
            // today gives 0 and regenerates.
            val difference: Long =
                if (clientKeyExpiredTime != null)
                    clientKeyExpiredTime.time - currentServerDate!!.time
                else
                    0
            val hours = TimeUnit.MILLISECONDS.toHours(difference)
            if (hours < 24) {
                if (clientKeyRetryCount < 3) {
                    val apiRegenerateClientKey = RegenerateClientKey(ApiResponseHandler(this, 0))
                    APIService.getInstance().execute(apiRegenerateClientKey)
                }
            } else {
                navigateNext()
            }
        }
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern. The re-format
     * only prints the parsed value to stdout.
     */
    fun parseDate(date: String, sdf: SimpleDateFormat): Date? {
        var convertedDate: Date? = null
        try {
            convertedDate = sdf.parse(date)
            val formattedDate = sdf.format(convertedDate)
            println(formattedDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return convertedDate
    }

    /**
     * Handles the reply from the partner validation activity started in navigateNext; the request
     * code is not checked. On cancel, the pack-drop flag is set false and then read again: false
     * signs the user out and clears the stored partner token, while true continues to main.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            ObtevikPrefs.getInstance()?.getBooleanPref("TATA_SKY_PACK_DROP", false)
            ObtevikPrefs.getInstance()
                ?.getBooleanPref("TATA_SKY_NORMAL_FLOW", false)
            ObtevikPrefs.getInstance()?.setTataSkyPackDrop(false)
            if (!ObtevikPrefs.getInstance()?.getBooleanPref(
                    "TATA_SKY_PACK_DROP",
                    false
                )!!
            ) {
                signOutUser()
                ObtevikPrefs.getInstance()?.setTataSkyToken("")
            } else {
                navigateToMain()
            }
        } else if (data != null && data.getExtras() != null) {
            // A reply is processed only when DEVICE_TYPE is OPEN or CLOSED. Any other value, or an
            // empty one, leads to no navigation call.
            if (!TextUtils.isEmpty(
                    data.getExtras()!!
                        .getString("DEVICE_TYPE")
                )
            ) {
                data.getExtras()!!.getString("DEVICE_TYPE")!!
                if ((data.getExtras()!!
                        .getString("DEVICE_TYPE") == "OPEN") or (data.getExtras()!!
                        .getString("DEVICE_TYPE") == "CLOSED")
                ) {
                    // Token, DSN and source from the reply are saved with commit, which writes
                    // synchronously, unlike the apply calls elsewhere in this class.
                    ObtevikPrefs.getInstance()
                        ?.setTataSkyToken(data.getExtras()!!.getString("TOKEN"))
                    ObtevikPrefs.getInstance().mPrefs.edit()
                        .putString("tatasky_dsn", data.getExtras()!!.getString("DSN")).commit()
                    ObtevikPrefs.getInstance().mPrefs.edit()
                        .putString("tataSky_source", data.getExtras()?.getString("SOURCE")).commit()
                    ObtevikPrefs.getInstance()?.setUserLoggedIn(true)
                    ObtevikPrefs.getInstance()?.setTataSkyPackDrop(false)
                    // With tataSkyDsn or tataSkyToken non-empty, the user counts as
                    // partner-logged-in. If the normal-flow flag is set, the user is signed out,
                    // the client key is cleared and consent restarts. Otherwise an empty client
                    // key leads to consent and a present one leads to main.
                    if (!TextUtils.isEmpty(ObtevikPrefs.getInstance()?.tataSkyDsn) || !TextUtils.isEmpty(
                            ObtevikPrefs.getInstance()?.tataSkyToken
                        )
                    ) {
                        ObtevikPrefs.getInstance()
                            ?.getBooleanPref(
                                "TATA_SKY_NORMAL_FLOW",
                                false
                            )
                        if (ObtevikPrefs.getInstance()
                                ?.getBooleanPref("TATA_SKY_NORMAL_FLOW", false)!!
                        ) {
                            signOutUser()
                            ObtevikPrefs.getInstance()
                                ?.putBooleanPref("TATA_SKY_NORMAL_FLOW", false)
                            ObtevikPrefs.setClientKey("")
                            showSignInConsent()
                        } else if (TextUtils.isEmpty(ObtevikPrefs.getClientKey())) {
                            showSignInConsent()
                        } else {
                            navigateToMain()
                        }
                    } else {
                        // When neither value is present, the logged-in mark set above is undone
                        // and routing depends only on the client key.
                        ObtevikPrefs.getInstance()
                            ?.setUserLoggedIn(false)
                        ObtevikPrefs.getInstance()?.setTataSkyPackDrop(false)
                        if (TextUtils.isEmpty(ObtevikPrefs.getClientKey())) {
                            showSignInConsent()
                        } else {
                            navigateToMain()
                        }
                    }
                }
            }
        } else {
            // A non-cancel result with no data or no extras goes straight to main.
            navigateToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        activityRef = this
        var source = ""
        try {
            // SnsLoginData must hold a JSON object with a title. A missing pref or missing title
            // throws into the catch below, which skips the partner check.
            source =
                JSONObject(ObtevikPrefs.getInstance().getStringPref("SnsLoginData")).getString("title")
            // Either of the two source markers, together with isSnsLogin, opens
            // BlockerScreenForPartners in a cleared task. finish() does not return from onCreate,
            // so the setup below still runs on this finishing activity.
            if (source.contains("VIMTV", false)) {
                if (ObtevikPrefs.getInstance()
                        ?.getBooleanPref("isSnsLogin", false)!!
                ) {
                    val intent = Intent(activityRef, BlockerScreenForPartners::class.java)
                    val bundle = Bundle()
                    bundle.putString("source", source)
                    intent.putExtras(bundle)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            } else if (source.contains("HTMEDIA", false)) {
                if (ObtevikPrefs.getInstance()
                        ?.getBooleanPref("isSnsLogin", false)!!
                ) {
                    val intent = Intent(activityRef, BlockerScreenForPartners::class.java)
                    val bundle = Bundle()
                    bundle.putString("source", source)
                    intent.putExtras(bundle)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a login session, any stored partner token is cleared and pack-drop is set true.
        if (!ObtevikPrefs.getInstance().hasLoginSession()) {
            ObtevikPrefs.getInstance()?.setTataSkyToken("")
            ObtevikPrefs.getInstance()?.setTataSkyPackDrop(true)
        }
        // Records this build's version code, name and flavor on every launch.
        try {
            ObtevikPrefs.getInstance()?.putIntPref(
                500136,
                "currentApplicationVersionCode"
            )
            ObtevikPrefs.getInstance()?.putStringPref(
                "currentApplicationVersionName",
                "5.0.99"
            )
            ObtevikPrefs.getInstance()?.putStringPref(
                "currentApplicationVersionFlavor",
                "sonyProduction"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!TextUtils.isEmpty(ObtevikPrefs.getInstance()
                ?.getStringPref("rooted_message"))
        ) {
            ObtevikPrefs.getInstance()
                ?.getStringPref("rooted_message")
        }
        mSplashVideoView = findViewById<VideoView>(R.id.splash_brand_video)!!
        // The android.resource URI points to the raw intro clip inside this APK by resource id.
        val splashVideoUri =
            Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.app_intro_v_2)
        mSplashVideoView.setVideoURI(splashVideoUri)
        // Clears per-session markers left by a previous run: the Wi-Fi flag, start time, both
        // content-started guards and the application's initialized flag.
        PlaybackUtils.wifiConnected = false
        activityRef = this
        ObtevikPrefs.getInstance()?.putStringPref("pref_start_time", "")
        ObtevikPrefs.setKafkaContentStartedFired(false)
        ObtevikPrefs.setNewClevertapContentStartedFired(false)
        AndroidTVApplication.initialized = false

        try {
            // Only a logged-in session sends the queued play event. Failures are logged and launch
            // continues.
            if (ObtevikPrefs.getInstance()?.hasLoginSession()!!) {
                uploadPendingContent()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val model = Build.BRAND
        // Each capability probe runs on every launch and overwrites the boolean previously stored
        // under its key.
        val is4K =
            PlaybackUtils.isUhdDecodeSupported()
        ObtevikPrefs.getInstance()?.setDevice4k(is4K)
        val isDolbyVisionSupported =
            PlaybackUtils.hasHdrSupport(this)
        ObtevikPrefs.getInstance()
            ?.putBooleanPref(
                "is_Device_Dolby_vision",
                isDolbyVisionSupported
            )
        val hdr10Supported =
            PlaybackUtils.supportsDolbyVision(this)
        ObtevikPrefs.getInstance()
            ?.putBooleanPref("is_Device_HDR_10", hdr10Supported)
        val hdr10PlusSupported =
            PlaybackUtils.supportsHdr10(this)
        ObtevikPrefs.getInstance()
            ?.putBooleanPref(
                "is_Device_HDR_10_plus",
                hdr10PlusSupported
            )
        val hlgSupported =
            PlaybackUtils.supportsHlg(this)
        ObtevikPrefs.getInstance()
            ?.putBooleanPref("is_Device_HLG", hlgSupported)
        println("OS product: " + getApplicationContext().packageManager.hasSystemFeature("com.google.android.tv"))
        println("OS product-isArc: " + AndroidTVApplication.isArcDevice(this.applicationContext))
        println(
            "OS productnew: " + AndroidTVApplication.getSystemProperty(
                "ro." + model.lowercase() + ".product_type"
            )
        )
        // The EAC3 probe runs only while isDolbySupported() reports false. Its result goes to both
        // the mDolbySupport field and pref_dolby_support.
        if (!ObtevikPrefs.getInstance()?.isDolbySupported()!!) {
            val hasEac3Decoder = PlaybackUtils.hasEac3Decoder()
            val obtevikPrefs = ObtevikPrefs.getInstance()
            obtevikPrefs.mDolbySupport = hasEac3Decoder
            obtevikPrefs.mPrefs.edit().putBoolean("pref_dolby_support", hasEac3Decoder).apply()
        }
        ObtevikPrefs.getInstance()?.isDolbySupported()

        // The brand check runs again only while the stored flag is false. It compares Build.BRAND
        // exactly, with case.
        if (!ObtevikPrefs.getInstance().mPrefs.getBoolean(
                "pref_is_oneplus_device",
                false
            )
        ) {
            val isOneplusDevice = "Oneplus" == model
            ObtevikPrefs.getInstance().mPrefs.edit()
                .putBoolean("pref_is_oneplus_device", isOneplusDevice).apply()
        }
        mSplashVideoView.setOnCompletionListener(PlaybackCompletionListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * onCreate must have assigned mSplashVideoView before this runs; onStop pauses the same view.
     */
    override fun onStart() {
        super.onStart()
        mSplashVideoView.start()
    }

    override fun onStop() {
        super.onStop()
        mSplashVideoView.pause()
    }

    /**
     * Prompts only when a minimum version is known and is greater than the hardcoded code that
     * onCreate also stores. When minAppVersionCode is 0, or is not above that code, this returns
     * without routing anywhere. A logged-in user's profile is fetched again without navigation
     * before the dialog appears. Any open privacy dialog is dismissed after the prompt is shown.
     */
    fun checkForUpdate() {
        if (minAppVersionCode != 0 && 500136 < minAppVersionCode) {
            if (ObtevikPrefs.getInstance()?.hasLoginSession()!!) {
                fetchUserProfile(false)
            }
            val mAlertDialog = AlertDialog.Builder(this)
            mAlertDialog.setMessage(updateMessage)
            mAlertDialog.setPositiveButton("Update", SplashDialogClickListener(this, 0))
            mAlertDialog.setNegativeButton("Cancel", SplashDialogClickListener(this, 1))
            mAlertDialog.setCancelable(false)
            mAlertDialog.show()
            webDialog?.dismiss()
        }
    }

    /**
     * Chooses the next step by device brand. For the brand tested here (case-insensitive), the OS
     * type is set, and when no smart-TV hint or title is stored, an empty client key or a missing
     * login session starts the background coroutine while a session goes to main. For other
     * brands, if a partner launcher package is installed and the brand contains the partner
     * substring, the partner validation activity is started for a result; otherwise the flow goes
     * to main.
     */
    fun navigateNext() {
        val manufacturer = Build.BRAND
        if (manufacturer.equals("jio", true)
        ) {
            ObtevikPrefs.setOsType("jioOS")
            if (manufacturer.equals("jio", true) && TextUtils.isEmpty(ObtevikPrefs.getInstance()?.smartTvHint)
                && (ObtevikPrefs.getInstance()?.smartTvTitleText == null || TextUtils.isEmpty(
                    ObtevikPrefs.getInstance()?.smartTvTitleText
                ))
            ) {
                var cKey = ""
                if (SessionHelper.getSessionKey() != null) {
                    cKey = ObtevikPrefs.getClientKey()
                }
                // cKey stays empty when there is no session key, so that case also records the app
                // version code and starts the background task.
                if (cKey.length == 0) {
                    ObtevikPrefs.getInstance().mPrefs.edit()
                        .putString(
                            "pref_app_version_code",
                            PlaybackUtils.getAppVersionCode(this.activityRef)
                        ).apply()
                    startBackgroundTask()
                } else {
                    if (ObtevikPrefs.getInstance()?.hasLoginSession()!!) {
                        navigateToMain()
                    } else {
                        startBackgroundTask()
                    }
                }
            } else {
                if (ObtevikPrefs.getInstance()?.hasLoginSession() == true) {
                    navigateToMain()
                } else {
                    startBackgroundTask()
                }
            }
        } else {
            // Only packages that expose a leanback launcher count here, as decided by
            // isPackageInstalled.
            if ((isPackageInstalled("com.tataskymore.open.uat")) || isPackageInstalled("tv.accedo.studio.paytv.tatasky")) {
                var launchIntent: Intent
                if (manufacturer.contains("Tata", true)
                ) {
                    try {
                        launchIntent = Intent()
                        if (isPackageInstalled("com.tataskymore.open.uat")) {
                            launchIntent.setAction("com.tataskymore.validate.device")
                            ObtevikPrefs.setOsType("tsBingeOS")
                            val activeActivity: Activity? = this.activityRef
                            if (ApiClientHelper.getDeviceProvider() != null) {
                                if (ObtevikPrefs.getOsType() == "fireOS") {
                                    PlaybackUtils.sendAmazonPlayIntent(activeActivity)
                                } else if (ObtevikPrefs.getOsType() == "tsBingeOS") {
                                    PlaybackUtils.sendAmazonPlayIntent(activeActivity)
                                }
                            }
                        }
                        // When both partner packages are installed, this second check runs last,
                        // so its OS type is the one kept.
                        if (isPackageInstalled("tv.accedo.studio.paytv.tatasky")) {
                            launchIntent.setAction("com.tataskymore.validate.device")
                            ObtevikPrefs.setOsType("tsBingePlusOS")
                        }
                        // The reply arrives in onActivityResult. Any exception, such as no
                        // activity handling the action, is swallowed and no navigation follows.
                        startActivityForResult(launchIntent, 1)
                    } catch (exception: Exception) {
                    }
                } else {
                    navigateToMain()
                }
            } else {
                navigateToMain()
            }
        }
    }

    /**
     * Asynchronous. isNavigate is passed to FlagCallback, which receives the profile response.
     */
    fun fetchUserProfile(isNavigate: Boolean) {
        val apiService = ApiClientHelper.getUserProfile(
            obtevikAPI.getInstance().obtevikAPIService
        )
        apiService.enqueue(
            androidx.appcompat.app.FlagCallback(
                this,
                isNavigate
            )
        )
    }

    /**
     * Sends the current client key to signOut without waiting. The Retrofit callback is delivered
     * later on the main thread, so prefs that callers clear right after this call are already
     * cleared when it runs.
     */
    fun signOutUser() {
        val apiService = obtevikAPI.getInstance().obtevikAPIService
        apiService.signOut(ObtevikPrefs.getClientKey())
            .enqueue(SplashResponseCallback(this, 3) as Callback<BaseResponseData>)
    }

    /**
     * Sets the OS type to androidOS when no device provider is set. A logged-in user on another
     * brand, or on the tested brand with an empty partner token, gets a profile fetch that
     * navigates. A logged-in user on the tested brand with a token also starts the background
     * task. The tested brand without a session also fetches the profile. Only other brands without
     * a session open MainActivity directly.
     */
    fun navigateToMain() {
        if (null == ApiClientHelper.getDeviceProvider()) {
            ObtevikPrefs.setOsType("androidOS")
        }
        ObtevikPrefs.getOsType()
        ObtevikPrefs.getInstance()?.hasLoginSession()
        if (ObtevikPrefs.getInstance()?.hasLoginSession() == true && (!Build.BRAND.equals("jio", true) || TextUtils.isEmpty(ObtevikPrefs.getInstance()?.tataSkyToken))
        ) {
            fetchUserProfile(true)
        } else if (ObtevikPrefs.getInstance()?.hasLoginSession() == true && Build.BRAND.equals("jio", true)
        ) {
            startBackgroundTask()
            fetchUserProfile(true)
        } else if (Build.BRAND.equals("jio", true)) {
            fetchUserProfile(true)
        } else {
            var intent: Intent? = null
            intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Launches splashStartCoroutine in a new scope on Dispatchers.Main, so its code runs on the UI
     * thread except where it switches dispatcher itself.
     */
    private fun startBackgroundTask() {
        val dataScope =
            CoroutineScope(Dispatchers.Main)
        dataScope.launch { splashStartCoroutine(this@SPlashActivity) }
    }

    /**
     * Sends one stored play event. The kafkaData JSON is parsed into a map, sent as contentplayed,
     * and then cleared. If parsing or sending throws, the clear is skipped and the event stays
     * stored for a later call.
     */
    fun uploadPendingContent() {
        if (PlaybackUtils.isNetworkAvailable(activityRef)) {
            try {
                val kafkaData =
                    ObtevikPrefs.getInstance()?.mPrefs?.getString("kafkaData", "")
                if (kafkaData != null && kafkaData != "") {
                    val gson = Gson()
                    var kafkaEvent = HashMap<String, Any>()
                    // Gson maps JSON numbers to Double in this untyped map, so an integer field
                    // such as 5 arrives as 5.0.
                    kafkaEvent = gson.fromJson(kafkaData, HashMap::class.java) as HashMap<String, Any>
                    KafkaEventPublisher.sendKafkaEvent(
                        kafkaEvent,
                        "contentplayed"
                    )
                    ObtevikPrefs.getInstance()?.kafkaData = ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
