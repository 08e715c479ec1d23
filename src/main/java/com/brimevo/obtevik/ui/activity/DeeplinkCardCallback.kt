package com.brimevo.obtevik.ui.activity

import app.callbacks.DispatchHandler
import app.callbacks.TaggedHandler
import com.obtevik.api.APICallback
import com.obtevik.api.APIResponse
import com.obtevik.api.APIService
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import app.display.PlaybackUtils
import app.bridge.CallbackBridge

/**
 * Routes a deeplinked card. A missing response or empty results open the main activity instead.
 */
class DeeplinkCardCallback(private val activity: DeeplinkActivity) : APICallback<Any> {
    override fun onResponse(response: APIResponse<Any>?) {
        val dispatchHandler = CallbackBridge(15, 0.toByte())
        val list: List<CardData>?
        if (response != null && response.body() != null) {
            val cardResponseData = response.body() as CardResponseData?
            list = cardResponseData?.results
        } else {
            list = null
        }
        if (list != null) {
            if (list.size > 0) {
                // The type match ignores case. Channel and album cards fetch the first page of
                // episodes, from offset 0 with 10 items.
                if (list[0] != null && list[0].generalInfo.type != null && (list[0].generalInfo.type.equals(
                        "vodchannel",
                        true
                    ) || list[0].generalInfo.type.equals("videoalbum", true))
                ) {
                    // With no API instance nothing is fetched and the main activity is not opened.
                    if (activity.obtevikApi != null) {
                        activity.obtevikApi!!.obtevikAPIService.fetchTvShowsEpisodes(
                            PreferenceUtils.getClientKey(),
                            PlaybackUtils.firstValueOrEmpty(list[0].globalServiceId),
                            0, 10
                        ).enqueue(
                            DispatchHandler(
                                6, dispatchHandler, activity
                            ) as retrofit2.Callback<CardResponseData>
                        )
                    }
                } else {
                    // Other card types go through a TV properties request that carries the card.
                    val request = TVPropertiesRequest(
                        TaggedHandler(
                            6, activity,
                            list[0]
                        )
                    )
                    APIService.getInstance().execute(request)
                }
            } else {
                activity.openMainActivity()
            }
        } else {
            activity.openMainActivity()
        }
    }

    /**
     * Failures open the main activity.
     */
    override fun onFailure(t: Throwable, code: Int) {
        activity.openMainActivity()
    }

}
