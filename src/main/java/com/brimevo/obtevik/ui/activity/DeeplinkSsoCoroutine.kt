/*
 * Binds the SSO service, reads its JSON payload, and, when both a token and a subscriber id are
 * present, saves them, marks the user logged in, clears the client key and runs the login-success
 * continuation on the main thread. Every path, including an exception, ends in
 * activity.startSession(). The finally block always clears activity.ssoService and unbinds, even
 * after an early return.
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

/** Reads the SSO data from the bound SSO service and stores the tokens for the deeplink flow. */
internal suspend fun deeplinkSsoCoroutine(activity: DeeplinkActivity) {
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
        // A null or empty payload starts the session without logging in.
        if (TextUtils.isEmpty(ssoData)) {
            activity.startSession()
            return
        }
        val data = Gson().fromJson(ssoData, SsoModelData::class.java)
        val jioSSOToken = data.ssoToken
        // Both fields are required, and a missing one is treated the same as no SSO data.
        if (jioSSOToken == null || data.subscriberId == null) {
            activity.startSession()
            return
        }
        ObtevikPrefs.getInstance().putStringPref(
            "jioSSOToken",
            data.ssoToken
        )
        ObtevikPrefs.getInstance().putStringPref(
            "jioSubscriberID",
            data.subscriberId
        )
        ObtevikPrefs.getInstance().jioSsoToken = data.ssoToken
        ObtevikPrefs.getInstance().jioSubscriberId = data.subscriberId
        ObtevikPrefs.getInstance().setUserLoggedIn(true)
        ObtevikPrefs.setClientKey("")
        // The continuation runs on the main thread and finishes before startSession below.
        withContext(Dispatchers.Main) {
            DeeplinkLoginSuccessContinuation(activity, null).invokeSuspend(Unit)
        }
        activity.startSession()
    } catch (e: Exception) {
        // Any exception, including a JSON parse error, falls back to a session without login.
        activity.ssoService = null
        activity.startSession()
    } finally {
        activity.ssoService = null
        boundService.unbind()
    }
}
