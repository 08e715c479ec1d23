/*
 * Retrofit callback that, for any non-null response, saves query as the user's language and then
 * calls trackSessionDetails. Failures are ignored.
 */
package com.brimevo.obtevik.ui.activity

import app.display.PlaybackUtils
import app.tracking.AnalyticsReporter
import com.obtevik.model.UserProfileData
import com.obtevik.model.UserProfileResponseData
import com.obtevik.util.ObtevikPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class UserProfileCallback(val query: String?, type: Int) : Callback<Any?> {
    /**
     * Returns the same string that onResponse stores as the user's language.
     */
    fun getSql(): String? {
        return query
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response == null) {
            return
        }
        ObtevikPrefs.getInstance()
        // The language is saved even for error statuses or an empty body, because only a null
        // response returns early.
        ObtevikPrefs.setUserLanguage(query)
        HashMap<String, String>().put("preferred language", ObtevikPrefs.getUserLanguage().lowercase())
        AnalyticsReporter.trackSessionDetails()
        if (response.body() != null) {
            val body = (response.body() as UserProfileResponseData)
            val result: UserProfileData? = body.result
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
    }
}
