package com.brimevo.obtevik.ui.activity

import android.os.Build
import com.brimevo.obtevik.AndroidTVApplication
import com.obtevik.api.APIService
import com.obtevik.api.obtevikAPI
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.BaseResponseData
import com.obtevik.model.UserProfileData
import com.obtevik.model.UserProfileResponseData
import com.obtevik.util.ObtevikPrefs
import app.display.PlaybackUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.obtevik.LoginCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.tracking.AnalyticsReporter
import java.util.HashMap

/**
 * One callback serves two flows: mode 1 handles the user profile response, and any other mode
 * treats the body as a base response, clears the local login and unregisters the device.
 */
class DeeplinkAuthCallback(private val activity: DeeplinkActivity, private val mode: Int) :
    LoginCallback,
    Callback<Any?>{
    /**
     * The session is decrypted before the account fetch, and the logged-in flag is set before the
     * deeplink is parsed, so parsing sees a logged-in user.
     */
    override fun onSuccess() {
        ObtevikPrefs.getInstance().decryptUserSession()
        val brand = Build.BRAND
        // The brand match ignores case. Account info is fetched only after the activity's own
        // login or on that brand.
        if (activity.tataLoginDone || brand.equals("jio", true)) {
            activity.fetchAccountInfo()
        }
        ObtevikPrefs.getInstance().setUserLoggedIn(true)
        activity.parseDeeplink()
    }
    /**
     * The logged-in flag is cleared so a later start does not treat the user as signed in.
     */
    override fun onError(error: String) {
        ObtevikPrefs.getInstance().setUserLoggedIn(false)
        activity.showErrorDialog("Authorisation failed, kindly try after sometime")
    }
    /**
     * Network failures change no prefs and show no dialog.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
    }
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (mode) {
            1 -> {
                if (response.body() != null && (response.body() as UserProfileResponseData?)!!.code == 200) {
                    val userProfileResponseData: UserProfileResponseData? = response.body() as UserProfileResponseData?
                    val userProfileData: UserProfileData? = userProfileResponseData!!.result
                    if (userProfileData != null && userProfileData.profile != null) {
                        val userId =
                            if (userProfileData.profile != null) userProfileData.profile._id else 0
                        // An id of 0 means there is no profile id, so the stored ids and the
                        // tracking opt-out are left as they were.
                        if (userId != 0) {
                            ObtevikPrefs.getInstance().setCurrentUserId(userId)
                            ObtevikPrefs.setUserId(userId)
                            val optOut = userProfileData.profile.optOut
                            ObtevikPrefs.getInstance().setSmartTvOptOut(optOut)
                            // When opting out, the opt-out is set before tracking is disabled.
                            // When opting in, tracking is enabled before the opt-out is cleared.
                            if (optOut) {
                                AndroidTVApplication.getCleverTapApi().setOptOut(true)
                                AndroidTVApplication.getCleverTapApi().setTrackingEnabled(false)
                            } else {
                                AndroidTVApplication.getCleverTapApi().setTrackingEnabled(true)
                                AndroidTVApplication.getCleverTapApi().setOptOut(false)
                            }
                        }
                    }
                    if (userProfileData == null || userProfileData.profile == null) return
                    ObtevikPrefs.getInstance()
                        .putBooleanPref("did_user_roaming", userProfileData!!.profile.roaming)
                    val map = HashMap<String, Any?>()
                    map["Identity"] = ObtevikPrefs.getUserId()
                    // Login is reported only when the stored flag equals "true" in any case.
                    // Session details are reported either way.
                    if (ObtevikPrefs.getCleverTapEnabled().equals(
                            "true",
                            true
                        )
                    ) {
                        AnalyticsReporter.trackUserLogin(map)
                    }
                    AnalyticsReporter.trackSessionDetails()
                    val request = TVPropertiesRequest(
                        DeeplinkCallbackHandler(
                            activity
                        )
                    )
                    APIService.getInstance().execute(request)
                    PlaybackUtils.fetchIpAddress()
                    ObtevikPrefs.getInstance().putBooleanPref("clevertap_present", false)
                    if (userProfileData.profile != null
                        && userProfileData.profile.acquisitoinPartner != null
                    ) {
                        ObtevikPrefs.setAcquisitionPartner(userProfileData.profile.acquisitoinPartner)
                        // The match ignores case and can be anywhere in the value, so "Free_Trial"
                        // counts. The isLaunched guard keeps the sign-out and re-authentication to
                        // once per activity.
                        if (userProfileData.profile.acquisitoinPartner.contains(
                                "free",
                                true
                            ) && !activity.isLaunched
                        ) {
                            activity.isLaunched = true
                            ObtevikPrefs.getInstance().smartTvTitleText = ""
                            activity.signOutUser()
                            ObtevikPrefs.getInstance().edit()
                                .putString("pref_app_version_code", PlaybackUtils.getAppVersionCode(
                                    activity.activity
                                ))
                                .apply()
                            ObtevikPrefs.getInstance().smartTvTitleText = ""
                            ObtevikPrefs.getInstance().smartTvHint = ""
                            // Re-authentication is launched from the main scope but runs on IO
                            // together with the activity's background context.
                            CoroutineScope(Dispatchers.Main).launch {
                                withContext(Dispatchers.IO + activity.backgroundContext) {
                                    activity.authenticateFreeUser()
                                }
                            }
                        }
                    } else {
                        // An absent partner is stored as "", so a previous user's value does not
                        // remain.
                        ObtevikPrefs.setAcquisitionPartner("")
                    }
                    if (userProfileData.profile.mobile_no != null && userProfileData.profile.mobile_no.length > 0) {
                        ObtevikPrefs.getInstance()
                            .setMsisdn(userProfileData.profile.mobile_no)
                    } else {
                        // A null or empty number is stored as "".
                        ObtevikPrefs.getInstance().setMsisdn("")
                    }
                    // Only the first location is kept, stored as its toString().
                    if (userProfileData.profile != null && userProfileData.profile.locations != null
                        && userProfileData.profile.locations.size > 0 && userProfileData.profile.locations[0] != null
                    ) {
                        ObtevikPrefs.getInstance().putStringPref(
                            "user_country",
                            userProfileData.profile.locations[0].toString()
                        )
                    }
                }
            }
            else -> if (response.body() != null && activity.activity != null
                && (response.body() as BaseResponseData?)!!.code == 200
            ) {
                // Country is cleared only if a login was recorded. The user id is reset to 0 in
                // every case.
                if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                    ObtevikPrefs.getInstance().setUserLoggedIn(false)
                    ObtevikPrefs.getInstance().putStringPref("user_country", "")
                }
                ObtevikPrefs.setUserId(0)
                ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false)
                // Unregistering sends the decrypted session, and its response goes to
                // DeeplinkCallbackHandler.
                obtevikAPI.getInstance().obtevikAPIService
                    .unregisterDevice(ObtevikPrefs.getInstance().decryptUserSession())
                    .enqueue(DeeplinkCallbackHandler(activity) as Callback<BaseResponseData>)
            }
        }
    }


}
