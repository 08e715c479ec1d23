/*
 * Turns the results of network calls started from the splash screen into navigation on
 * SPlashActivity. It implements both the custom APICallback and the Retrofit Callback, and the
 * constructor's type picks one branch in each. The two APICallback branches and the type 3 and
 * default Retrofit branches each end by calling one activity method or starting one activity; the
 * type 2 branch can also return having started nothing. The only state kept across calls is
 * activity.clientKeyRetryCount, which a new handler of type 0 reads and increments on each failed
 * client-key regeneration.
 */
package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.obtevik.api.APICallback
import com.obtevik.api.APIResponse
import com.obtevik.api.APIService
import com.obtevik.api.obtevikAPI
import com.obtevik.api.request.user.RegenerateClientKey
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.BaseResponseData
import com.obtevik.model.BaseResponseProfileData
import com.obtevik.model.ProfileUserDetail
import com.obtevik.util.ObtevikPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import startup.StartupHooks

// type 0 (APICallback): RegenerateClientKey — navigateToMain() or retry
// other (APICallback): configuration response — privacy dialog, checkClientKey() or language selection
// type 2 (Callback): profile list — ProfileActivity or MainActivity
// type 3 (Callback): signOut, then fetchWebViewUrl()
// other (Callback): signOut, then showSignInConsent()
class ApiResponseHandler(val activity: SPlashActivity, val type: Int) : Callback<Any>, APICallback<Any> {
    override fun onResponse(response: APIResponse<Any>?) {
        when (type) {
            0 -> {
                // Resetting the counter on success gives any later regeneration failure a fresh
                // set of retries.
                activity.clientKeyRetryCount = 0
                activity.navigateToMain()
            }
            else -> {
                if (response != null) {
                    // The properties request goes out for every non-null response, before the body
                    // is checked, so it is sent even when the code is not 200.
                    val request = TVPropertiesRequest(SplashResponseCallback(activity, 1))
                    APIService.getInstance().execute(request)
                    StartupHooks.onPropertiesRequested()
                    if (response.body() != null) {
                        // A body of any other type throws ClassCastException here.
                        val data = response.body() as BaseResponseData?
                        if (data != null && data.code == 200) {
                            ObtevikPrefs.sharedPrefs.putBooleanPref("EU_USER_ENABLED", data.isGDPREnabled)
                            activity.privacyUrl = data.web_tv_url
                            activity.showPrivacyPopup = data.show_privacy_popup
                            // The privacy dialog comes first: autoplay is switched off and the
                            // language and client-key checks are skipped, so the flow resumes only
                            // from the dialog.
                            if (!TextUtils.isEmpty(activity.privacyUrl) && activity.showPrivacyPopup) {
                                ObtevikPrefs.getInstance().autoPlayEnabled = false
                                activity.showPrivacyDialog()
                                return
                            }
                            // Saved initial content languages count as a language already chosen.
                            if (ObtevikPrefs.getInitialContentLanguages() != null && !ObtevikPrefs.getInitialContentLanguages().isEmpty()) {
                                activity.checkClientKey()
                                return
                            }
                            // Otherwise a non-blank user language also counts. For example "en"
                            // leads to checkClientKey, while an empty value here and an empty
                            // language list reach the selection screen.
                            if (ObtevikPrefs.getUserLanguage() != "" && ObtevikPrefs.getUserLanguage().length > 0 && !ObtevikPrefs.getUserLanguage().isBlank()) {
                                activity.checkClientKey()
                                return
                            }
                            val targetToLaunch = Intent(activity.activityRef, LanguageSelectionActivity::class.java)
                            // Clearing the stack and finishing the splash keeps back navigation
                            // from returning to it.
                            targetToLaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(targetToLaunch)
                            activity.finish()
                            return
                        }
                    }
                    // This runs when the body is null or its code is not 200. A null response does
                    // nothing at all.
                    activity.checkClientKey()
                }
            }
        }
    }

    override fun onFailure(th: Throwable, i: Int) {
        when (type) {
            0 -> {
                // The pre-increment makes failures 1 and 2 retry and failure 3 stop, so at most
                // two retries follow the first attempt.
                if (++activity.clientKeyRetryCount < 3) {
                    val key = RegenerateClientKey(ApiResponseHandler(activity, 0))
                    APIService.getInstance().execute(key)
                }
            }
            else -> {
                val message = th.message ?: ""
                // Only a host-resolution failure shows a dialog. Other failures leave the screen
                // as it is.
                if (message.contains("Unable to resolve host")) {
                    activity.showErrorDialog("No Internet Connection")
                }
            }
        }
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (type) {
            2 -> {
                if (response.body() != null) {
                    if ((response.body() as BaseResponseProfileData).code == 200) {
                        val baseResponseProfileData: BaseResponseProfileData = response.body() as BaseResponseProfileData
                        val results: List<ProfileUserDetail> = baseResponseProfileData.message.results
                        // The count is stored before the checks below read it back.
                        ObtevikPrefs.getInstance().setProfileCount(results.size)
                        // With a session, more than one profile and no "Deeplinkss" flag, the
                        // profile picker opens. Three profiles go there, while one profile
                        // continues below.
                        if (ObtevikPrefs.getInstance().hasLoginSession() && ObtevikPrefs.getInstance().getProfileCount() > 1 &&
                            !ObtevikPrefs.sharedPrefs.getBooleanPref("Deeplinkss", false)
                        ) {
                            val targetIntent = Intent(activity.activityRef, ProfileActivity::class.java)
                            targetIntent.putExtra("showProfileScreen", false)
                            targetIntent.putExtra("profileFromMain", true)
                            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(targetIntent)
                            activity.finish()
                            return
                        }
                        // The brand match ignores case. A partner value containing "free" clears
                        // the partner and both tokens and signs out, and SplashResponseCallback
                        // type 2 handles the result.
                        if (Build.BRAND.equals("jio", ignoreCase = true) && ObtevikPrefs.getInstance().hasLoginSession()) {
                            if (ObtevikPrefs.getAcquisitionPartner() != null &&
                                ObtevikPrefs.getAcquisitionPartner().contains("free", ignoreCase = true)
                            ) {
                                ObtevikPrefs.setAcquisitionPartner("")
                                ObtevikPrefs.getInstance().jioSsoToken = ""
                                ObtevikPrefs.getInstance().jioSubscriberId = ""
                                val obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService
                                obtevikAPIService.signOut(ObtevikPrefs.getClientKey()).enqueue(SplashResponseCallback(activity, 2) as Callback<BaseResponseData>)
                                // Returning here keeps MainActivity from starting before the
                                // sign-out completes.
                                return
                            }
                        }
                        // Unlike the profile branch, this start sets no flags and does not finish
                        // the splash.
                        activity.startActivity(Intent(activity.activityRef, MainActivity::class.java))
                    }
                }
            }
            3 -> {
                if (response.body() != null) {
                    val baseResponseData: BaseResponseData = response.body() as BaseResponseData
                    // The client key is cleared on any non-null sign-out body, whatever its code.
                    ObtevikPrefs.setClientKey("")
                    activity.fetchWebViewUrl()
                }
            }
            else -> {
                if (response.body() != null) {
                    val baseResponseData: BaseResponseData = response.body() as BaseResponseData
                    ObtevikPrefs.setClientKey("")
                    activity.showSignInConsent()
                }
            }
        }
    }

    /**
     * Transport failures of the Retrofit calls end here with no navigation.
     */
    override fun onFailure(call: Call<Any>, th: Throwable) {
    }
}
