/*
 * Binds the SSO service and reads its JSON payload for the splash flow. A payload with both a
 * token and a subscriber id is saved, the client key is cleared, the user is marked logged in and
 * the sign-in continuation runs on the main thread. Every path, including an exception, ends in
 * activity.checkPrivacyPolicy(). The finally block always clears activity.ssoService and unbinds
 * the service.
 */
package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.text.TextUtils
import binding.BoundService
import com.google.gson.Gson
import com.obtevik.model.SsoModelData
import com.obtevik.util.ObtevikPrefs
import common.bindService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sso.SsoServiceStub
import sso.SsoSession

/** Reads the SSO data from the bound SSO service and stores the tokens for the splash flow. */
internal suspend fun splashSsoCoroutine(activity: SPlashActivity) {
    val ssoIntent = Intent("service.sso").setPackage("com.media.jio.sso.stb")
    val boundService: BoundService = bindService(activity.applicationContext, ssoIntent)
    try {
        val service = SsoServiceStub.asInterface(boundService.binder)
        activity.ssoService = service
        if (service != null) {
            (service as SsoSession).readSsoData()
        }
        val current = activity.ssoService
        val ssoData = (if (current != null) (current as SsoSession).readSsoData() else null)
        // A null or empty payload skips login and goes straight to the privacy check.
        if (TextUtils.isEmpty(ssoData)) {
            activity.checkPrivacyPolicy()
            return
        }
        val data = Gson().fromJson(ssoData, SsoModelData::class.java)
        val jioSSOToken = data.ssoToken
        // A missing token or subscriber id is handled like an empty payload.
        if (jioSSOToken == null || data.subscriberId == null) {
            activity.checkPrivacyPolicy()
            return
        }
        ObtevikPrefs.getInstance().jioSsoToken = data.ssoToken
        ObtevikPrefs.getInstance().jioSubscriberId = data.subscriberId
        ObtevikPrefs.getInstance().putStringPref(
            "jioSSOToken",
            data.ssoToken
        )
        ObtevikPrefs.getInstance().putStringPref(
            "jioSubscriberID",
            data.subscriberId
        )
        ObtevikPrefs.setClientKey("")
        ObtevikPrefs.getInstance().setUserLoggedIn(true)
        // Switching to the main thread lets the continuation touch the UI. It finishes before the
        // privacy check below.
        withContext(Dispatchers.Main) {
            SignInSuccessContinuation(activity, null).invokeSuspend(Unit)
        }
        activity.checkPrivacyPolicy()
    } catch (e: Exception) {
        // Parse or binder errors still continue to the privacy check.
        activity.ssoService = null
        activity.checkPrivacyPolicy()
    } finally {
        activity.ssoService = null
        // Unbinding here covers the return paths above as well as the exception path.
        boundService.unbind()
    }
}
