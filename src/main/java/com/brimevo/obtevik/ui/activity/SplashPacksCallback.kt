package com.brimevo.obtevik.ui.activity

import com.obtevik.model.MySubscribedPacksResponseData
import com.obtevik.util.ObtevikPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Stores pack, ad and subscription prefs from the subscribed packs response. Failures leave all of
 * them unchanged.
 */
class SplashPacksCallback(private val activity: SPlashActivity) :
    Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {}
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        try {
            if (response.body() != null && (response.body() as MySubscribedPacksResponseData).code == 200) {
                // Only the first pack's id is stored, lowercased with the default locale, so
                // "PACK_A" becomes "pack_a".
                if ((response.body() as MySubscribedPacksResponseData).results.size > 0) {
                    ObtevikPrefs.getInstance().setUserPackageId(
                        (response.body() as MySubscribedPacksResponseData).results[0].packageId
                            .lowercase(
                                Locale.getDefault()
                            )
                    )
                }
                val showAds = (response.body() as MySubscribedPacksResponseData).showAds
                // An exception here is only logged. The package id written above stays stored.
                try {
                    // Each ad flag is written only when present, so a missing field keeps the
                    // earlier stored value. A true flag is stored as "true".
                    if (showAds != null) {
                        val adsForOoyala =
                            (response.body() as MySubscribedPacksResponseData).showAds.toString()
                                .lowercase(Locale.getDefault())
                        ObtevikPrefs.getInstance().putStringPref("ooyala_ad_settings", adsForOoyala)
                    }
                    if ((response.body() as MySubscribedPacksResponseData).showSponsorAds != null) {
                        val sponsorAd =
                            (response.body() as MySubscribedPacksResponseData).showSponsorAds.toString()
                                .lowercase(Locale.getDefault())
                        ObtevikPrefs.getInstance()
                            .putStringPref("ooyala_sponsor_ad_settings", sponsorAd)
                    }
                    if ((response.body() as MySubscribedPacksResponseData).showSponsorImgAds != null) {
                        val sponsorImageAd =
                            (response.body() as MySubscribedPacksResponseData).showSponsorImgAds
                                .toString().lowercase(Locale.getDefault())
                        ObtevikPrefs.getInstance()
                            .putStringPref("ooyala_sponsor_image_settings", sponsorImageAd)
                    }
                    val results = (response.body() as MySubscribedPacksResponseData).results
                    // Subscribed is the inverse of holding a free pack: any free pack marks the
                    // user as not subscribed.
                    if (activity.isFreePackUser(results)) {
                        ObtevikPrefs.getInstance().setSubscribed(false)
                    } else {
                        ObtevikPrefs.getInstance().setSubscribed(true)
                    }
                    val thirdPartyMsg = (response.body() as MySubscribedPacksResponseData).third_party_msg
                    ObtevikPrefs.getInstance().thirdPartyMessage = thirdPartyMsg
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
