/*
 * Handles the result of an API call made for a DeeplinkActivity, using errorCode as the message
 * for each error toast. A status of 403 sends not-subscribed or upgrade errors to
 * NonPremiumUserActivity, and any other 403 gets a toast. Any other status marks the user logged
 * in and stores the SSO token and subscriber id from the response. Then, if the activity's
 * retryCount is 0, it starts a JioSubscriptionRenewal.
 */
package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.widget.Toast
import app.callbacks.TaggedHandler
import com.obtevik.api.APICallback
import com.obtevik.api.APIResponse
import com.obtevik.api.APIService
import com.obtevik.api.request.user.JioSubscriptionRenewal
import com.obtevik.model.CardData
import com.obtevik.model.JioZLAResponseData
import com.obtevik.util.ObtevikPrefs

class JioSubscriptionCallback(val activity: DeeplinkActivity, val errorCode: String, val cardData: CardData?) : APICallback<Any> {

    override fun onFailure(t: Throwable, statusCode: Int) {
        Toast.makeText(activity, errorCode, Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(response: APIResponse<Any>?) {
        // The status is read from a static field on JioZLAResponseData, not from the response
        // passed in.
        if (JioZLAResponseData.code == 403) {
            // Both error codes are matched without regard to case.
            if (errorCode.equals("ERR_USER_NOT_SUBSCRIBED", ignoreCase = true)
                    || errorCode.equals("ERR_UPGRADE_PREMIUM", ignoreCase = true)) {
                val intent = Intent(activity, NonPremiumUserActivity::class.java)
                intent.putExtra("MOVIE_TAG", "")
                // NEW_TASK lets the activity start in its own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, errorCode, Toast.LENGTH_SHORT).show()
            }
        } else {
            // The logged-in flag is set before the body is checked, so it stays true even when the
            // toast branch below runs.
            ObtevikPrefs.getInstance().setUserLoggedIn(true)
            // Every link from the body down to subscriberId must be non-null before anything is
            // stored. The body is cast to JioZLAResponseData on each access.
            if (response != null && response.body() != null && (response.body() as JioZLAResponseData).ssoToken != null && (response.body() as JioZLAResponseData).sessionAttributes != null && (response.body() as JioZLAResponseData).sessionAttributes.user != null && (response.body() as JioZLAResponseData).sessionAttributes.user.subscriberId != null) {
                ObtevikPrefs.getInstance().ssoToken = (response.body() as JioZLAResponseData).ssoToken
                ObtevikPrefs.getInstance().subscriberId = (response.body() as JioZLAResponseData).sessionAttributes.user.subscriberId

                // The renewal starts only when retryCount is 0. This callback never changes
                // retryCount.
                if (activity.retryCount==0)
                {
                    // The request is stored on the activity before it runs, so the activity holds
                    // a reference to the pending renewal.
                    activity.jioRenewal = JioSubscriptionRenewal(TaggedHandler(activity,
                            6,cardData,false))

                    APIService.getInstance().execute(activity.jioRenewal)
                }
            } else {
                Toast.makeText(activity, errorCode, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
