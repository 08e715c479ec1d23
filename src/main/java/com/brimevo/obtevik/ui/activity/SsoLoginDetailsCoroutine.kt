package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.bindService
import sso.SsoServiceStub
import sso.SsoSession

/**
 * Binds to the SSO service restricted to one package, reads its data once and logs it.
 */
suspend fun SSOLoginDetailsCheck.runLoginDetails() {
    withContext(Dispatchers.IO + exceptionHandler) {
        val intent = Intent("service.sso")
            .setPackage("com.media.jio.sso.stb")
        bindService(
            applicationContext, intent
        ).run {
            try {

                loginPresenter = SsoServiceStub.asInterface(binder)
                Log.d("TAG", "sso-data-from-aidl-service123-${(loginPresenter as SsoSession?)?.readSsoData()}")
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
