package com.brimevo.obtevik.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import com.google.gson.JsonObject
import com.obtevik.api.APICallback
import com.obtevik.api.APIConstants
import com.obtevik.api.APIService
import com.obtevik.api.obtevikAPI
import com.obtevik.api.request.content.MediaLink
import com.obtevik.api.request.user.JioSubscriptionRenewal
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.MenuDataModel
import com.obtevik.model.UserProfileResponseData
import com.obtevik.util.ObtevikPrefs
import retrofit2.Callback
import com.suntv.sunnxt.R
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Opens a title from outside the app: Watch Next and Amazon play intents (the content id is the
 * "contentId" extra or the last segment of the intent's URI), after the same session checks as the splash.
 */
class DeeplinkActivity : Activity() {
    val TAG = "DeeplinkActivity"
    val REQUEST_TATA_SIGNIN = 10
    var activity: DeeplinkActivity? = null
    var hostActivity: DeeplinkActivity? = null
    var obtevikApi: obtevikAPI? = null
    var deeplinkSource: String? = null
    var subscriptionMessage: String? = null
    var loginMessage: String? = null
    var welcomeMessage: String? = null
    var signInBackgroundImage: String? = null
    var minimumVersionCode = 0
    var updateMessage = "Kindly update the app to enjoy the latest we offer "
    var tataLoginDone = false
    var isLaunched = false
    var retryCount = 0
    var jioRenewal: JioSubscriptionRenewal? = null
    var cardData: CardData? = null
    var ssoService: Any? = null
    val backgroundContext: CoroutineContext = Job()
    private lateinit var splashVideoView: VideoView

    companion object {
        const val ZERO = 0

        /** Mux analytics is off on TV; the platforms object is only read. */
        fun reportMuxAnalytics(activity: DeeplinkActivity, platforms: JsonObject) {
            platforms.size()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)
        activity = this
        hostActivity = this
        obtevikApi = obtevikAPI.getInstance()
        splashVideoView = findViewById<VideoView>(R.id.deeplink_video)!!
        deeplinkSource = intent.getStringExtra("deeplinkSource") ?: intent.getStringExtra("amazon.intent.extra.PARTNER_ID") ?: "deeplink"
        PlaybackCompletionListener(this, 0).onCompletion(null)
    }

    fun getSplashVideoView(): VideoView = splashVideoView

    /** A registered device goes on to the session; otherwise the user signs in first. */
    fun startClientKeyConsent() {
        if (SessionHelper.getClientKey() == null) {
            startActivityForResult(Intent(this, SignInActivity::class.java), REQUEST_TATA_SIGNIN)
        } else {
            startSession()
        }
    }

    /** The TV properties first (force update, messages), then the title. */
    fun startSession() {
        APIService.getInstance().execute(TVPropertiesRequest(DeeplinkCallbackHandler(this)))
        parseDeeplink()
    }

    fun parseDeeplink() {
        val data: Uri? = intent.data
        val contentId = intent.getStringExtra("contentId") ?: data?.lastPathSegment
        if (contentId == null) {
            openMainActivity()
            return
        }
        APIService.getInstance().execute(MediaLink(MediaLink.Params(contentId, "mdpi", ""), DeeplinkCardCallback(this) as APICallback<CardResponseData>))
    }

    fun fetchAccountInfo() {
        obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(DeeplinkAuthCallback(this, 1) as Callback<UserProfileResponseData>)
    }

    fun signOutUser() {
        obtevikAPI.getInstance().obtevikAPIService.signOut(ObtevikPrefs.decryptClientKey()).enqueue(DeeplinkAuthCallback(this, 2) as Callback<BaseResponseData>)
    }

    /** A free-pack user is signed out above and continues as a guest on a fresh session. */
    fun authenticateFreeUser() {
        tataLoginDone = false
        runOnUiThread { startSession() }
    }

    fun openMainActivity() {
        ObtevikPrefs.getInstance().enableHints = true
        MenuDataModel.clearCache()
        obtevikAPI.clearCache(APIConstants.BASE_URL)
        startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun isPackageInstalled(packageName: String): Boolean {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        return packageManager.queryIntentActivities(launcher, 0).any { it.activityInfo.packageName == packageName }
    }

    /** True when this build is older than the minimum version the server asks for; the user is sent to the store. */
    fun checkForceUpdate(): Boolean {
        if (minimumVersionCode == 0 || 500136 >= minimumVersionCode) return false
        AlertDialog.Builder(this).setMessage(updateMessage).setCancelable(false)
            .setPositiveButton("Update", DialogClickHandler(this, 1))
            .setNegativeButton("Cancel", DialogClickHandler(this, 2)).show()
        return true
    }

    fun showErrorDialog(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this).setMessage(message).setCancelable(false)
            .setPositiveButton("OK", DialogClickHandler(this, 0)).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TATA_SIGNIN) {
            tataLoginDone = ObtevikPrefs.getInstance().isUserLoggedIn()
            if (SessionHelper.getClientKey() != null) startSession() else finish()
        }
    }
}
