package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sso.UserSessionData
import store.JsonStore

/**
 * Binds to the SSO service restricted to one package, reads its data once and logs it.
 */
suspend fun SSOLoginDetailsCheck.runLoginDetails() {
    withContext(Dispatchers.IO + backgroundContext) {
        val intent = Intent("service.sso")
            .setPackage("com.media.jio.sso.stb")
        JsonStore.bindService(
            applicationContext, intent
        ).run {
            try {

                loginPresenter = UserSessionData.Stub.asInterface(binder)
                Log.d("TAG", "sso-data-from-aidl-service123-${loginPresenter?.getSsoData()}")
            } catch (e: Exception) {
            } finally {
                // This always runs, even after a failed read, so loginPresenter is null and the
                // service unbound on return.
                loginPresenter = null
                unbind()
            }
        }
    }
}
