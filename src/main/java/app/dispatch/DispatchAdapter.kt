/*
 * Handles a selected card by requesting an encrypted media link for it through the shared API
 * service. It passes the card's id, subtitle, live flag and host activity to a
 * VideoResponseHandler, which handles the reply.
 */
package app.dispatch

import android.text.TextUtils
import com.brimevo.obtevik.ui.activity.DeeplinkActivity
import com.obtevik.api.APIService
import com.obtevik.api.request.security.MediaLinkEncrypted
import com.obtevik.model.CardData
import app.display.CardDataConsumer
import com.brimevo.obtevik.ui.activity.DeeplinkCallbackHandler
import app.background.tasks.VideoResponseHandler

/**
 * Shared callback object; [kind] selects which call on [target] each callback forwards to.
 */
class DispatchAdapter(val target: Any?, val kind: Int) : CardDataConsumer {

    override fun onCardSelected(cardData: CardData) {
        // Throws if target is null or is not a DeeplinkActivity.
        val deeplinkActivity = target as DeeplinkActivity
        TextUtils.isEmpty(cardData.getSubtitle())
        val contentId: String? = cardData._id
        val hostActivity: DeeplinkActivity? = deeplinkActivity.hostActivity
        val subtitle: String? = cardData.getSubtitle()
        // Type matching ignores case, so "LIVE" counts as live, while a null type gives false.
        val isLive = cardData.generalInfo.type.equals("live", ignoreCase = true)
        if (cardData.generalInfo.type != null && !cardData.generalInfo.type.equals("videoalbum", ignoreCase = true)) {
            if (!cardData.generalInfo.type.equals("vodchannel,show", ignoreCase = true) && !cardData.generalInfo.type.equals("vod", ignoreCase = true)) {
                cardData.generalInfo.type.equals("musicVideo", ignoreCase = true)
            }
        }
        // toString() sends a null id as the text "null".
        APIService.getInstance().execute(MediaLinkEncrypted(MediaLinkEncrypted.Params(contentId.toString()), VideoResponseHandler(DeeplinkCallbackHandler(deeplinkActivity), "DeeplinkActivity", hostActivity, cardData, deeplinkActivity, subtitle, isLive)))
    }
}
