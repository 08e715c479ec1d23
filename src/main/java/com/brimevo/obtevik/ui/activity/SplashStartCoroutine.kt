package com.brimevo.obtevik.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the splash SSO flow on the IO dispatcher with the activity's context element. */
internal suspend fun splashStartCoroutine(activity: SPlashActivity) {
    // Runs the SSO binding off the main thread, with exceptionHandler in the context.
    withContext(Dispatchers.IO + activity.exceptionHandler) {
        splashSsoCoroutine(activity)
    }
}
