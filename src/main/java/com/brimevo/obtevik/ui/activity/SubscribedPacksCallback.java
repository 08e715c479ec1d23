/*
 * Handles the subscribed-packs response for the content details screen by copying its data into
 * ObtevikPrefs. A 200 response marks the user logged in and stores the first pack's package id and
 * a payment channel. It saves the three ad settings as lowercase strings and sets the subscribed
 * flag from the first non-null pack's subscription type, with tvNote deciding whether that check
 * runs.
 */
package com.brimevo.obtevik.ui.activity;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.util.ObtevikPrefs;
import app.display.PlaybackUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for subscribed packs. Only a body with code 200 writes anything to
 * ObtevikPrefs.
 */
public final class SubscribedPacksCallback implements Callback {

    public final ContentDetailsActivityNew activity;

    public SubscribedPacksCallback(ContentDetailsActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Network failures are ignored, so the stored values keep whatever they held before.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        // A null response returns before its body is read.
        if (response == null) {
            return;
        }

        if (response.body() != null && ((MySubscribedPacksResponseData) response.body()).code == 200) {
            ObtevikPrefs.getInstance().setUserLoggedIn(true);

            ObtevikPrefs.getInstance();
            ObtevikPrefs.preferences.putBoolean("TATA_SKY_NORMAL_FLOW", true);
            // dolbyVisionEnabled is a static flag, so it changes for the whole process, not just
            // this screen.
            PlaybackUtils.dolbyVisionEnabled = true;
            if (((MySubscribedPacksResponseData) response.body()).results.size() > 0) {
                // Only the first pack supplies the package id, lowercased; if that entry is null
                // no id is stored, even when later packs exist.
                if (((MySubscribedPacksResponseData) response.body()).results.get(0) != null) {
                    ObtevikPrefs.getInstance().setUserPackageId(((MySubscribedPacksResponseData) response.body()).results.get(0).getPackageId().toLowerCase());
                }
                // Each non-null pack overwrites the payment mode, so the last non-null one wins:
                // for packs [A, null, B] the channel of B is stored.
                for (int packsPos = 0; packsPos < ((MySubscribedPacksResponseData) response.body()).results.size(); packsPos++) {
                    if (((MySubscribedPacksResponseData) response.body()).results.get(packsPos) != null) {
                        ObtevikPrefs.getInstance().setPaymentMode(((MySubscribedPacksResponseData) response.body()).results.get(packsPos).getLastPaymentChannel());
                    }
                }
            }

            if (((MySubscribedPacksResponseData) response.body()).showAds != null) {
                int i = ContentDetailsActivityNew.lastContentPosition;
                Objects.toString(((MySubscribedPacksResponseData) response.body()).showAds);
                // The value is turned into a string and lowercased, so one printing as TRUE is
                // stored as "true"; the sponsor and image settings below follow the same rule
                // under their own keys.
                String ads = ((MySubscribedPacksResponseData) response.body()).showAds.toString().toLowerCase();
                boolean z2 = AndroidTVApplication.sponsorEnabled;
                ObtevikPrefs.getInstance().putString("ooyala_ad_settings", ads);
            }
            if (((MySubscribedPacksResponseData) response.body()).showSponsorAds != null) {
                int i2 = ContentDetailsActivityNew.lastContentPosition;
                Objects.toString(((MySubscribedPacksResponseData) response.body()).showSponsorAds);
                String sponsorAds = ((MySubscribedPacksResponseData) response.body()).showSponsorAds.toString().toLowerCase();
                boolean z = AndroidTVApplication.sponsorEnabled;
                ObtevikPrefs.getInstance().putString("ooyala_sponsor_ad_settings", sponsorAds);
            }
            if (((MySubscribedPacksResponseData) response.body()).showSponsorImgAds != null) {
                int i3 = ContentDetailsActivityNew.lastContentPosition;
                Objects.toString(((MySubscribedPacksResponseData) response.body()).showSponsorImgAds);
                String imageSponsorAds = ((MySubscribedPacksResponseData) response.body()).showSponsorImgAds.toString().toLowerCase();
                boolean z3 = AndroidTVApplication.sponsorEnabled;
                ObtevikPrefs.getInstance().putString("ooyala_sponsor_image_settings", imageSponsorAds);
            }
            List<MySubscribedPacksResponseData.Result> results = ((MySubscribedPacksResponseData) response.body()).results;
            int i4 = ContentDetailsActivityNew.lastContentPosition;
            boolean subType = false;
            // split drops trailing empty strings, so this size is 0 only when tvNote holds nothing
            // but commas and spaces, such as ","; in that case the user is marked subscribed
            // without looking at packs.
            if ((Arrays.asList(ObtevikPrefs.getInstance().tvNote.split("\\s*,\\s*")).size() > 0)) {
                if (results.size() > 0) {

                    // Only the first non-null pack decides the subscription state
                    for (int packIndex = 0; packIndex < results.size(); packIndex++) {
                        if (results.get(packIndex) != null) {
                            results.get(packIndex).setSubscriptionType(results.get(packIndex).getSubscriptionType());
                            subType = results.get(packIndex).getSubscriptionType();
                            break;
                        }
                    }
                }
                // subType stays false when results is empty or every entry is null, so such a user
                // is stored as not subscribed.
                if (!subType) {
                    ObtevikPrefs.getInstance().setSubscribed(false);
                } else {
                    ObtevikPrefs.getInstance().setSubscribed(true);
                }

            } else {
                ObtevikPrefs.getInstance().setSubscribed(true);
            }
            // The message is stored on the prefs instance as received, including null.
            String third_party_msg = ((MySubscribedPacksResponseData) response.body()).third_party_msg;
            ObtevikPrefs.getInstance().thirdPartyMessage = third_party_msg;
        }
    }
}
