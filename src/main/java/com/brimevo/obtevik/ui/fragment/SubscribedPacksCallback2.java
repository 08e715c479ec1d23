/*
 * Handles the subscribed-packs reply during sign-in. A failed call, or a reply with a body code
 * other than 200, shows an error dialog. A 406 also sends a sign-out whose reply goes to
 * SignInCallback2 type 1. A 200 reply marks the user logged in, decides the subscribed flag,
 * requests the user profile (SignInCallback2 type 2), and then stores the ad settings, third-party
 * message, validity dates, package id, payment mode and renewal flags on the fragment.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.api.obtevikAPI;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.util.ObtevikPrefs;

import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the subscribed-packs reply after sign-in, storing subscription, ad and validity data in
 * ObtevikPrefs.
 */
public final class SubscribedPacksCallback2 implements Callback {
    public final SignInFragment fragment;

    public SubscribedPacksCallback2(SignInFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public final void onFailure(Call call, Throwable e) {
        // The dialog text comes from the throwable's message, which may be null.
        this.fragment.showErrorDialog(e.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SignInFragment fragment = this.fragment;
        if (response == null) return;
        // Covers a null body as well as any code other than 200.
        if (response.body() == null || ((MySubscribedPacksResponseData) response.body()).code != 200) {
            if (response.body() != null && ((MySubscribedPacksResponseData) response.body()).code == 406) {
                fragment.showErrorDialog(((MySubscribedPacksResponseData) response.body()).message);
                obtevikAPI.getInstance().obtevikAPIService.signOut(ObtevikPrefs.getInstance().decryptClientKey())
                        .enqueue(new SignInCallback2(fragment, 1));
            }else {
                // With no body, the HTTP status message from the Retrofit response is shown
                // instead.
                fragment.showErrorDialog(response.body() != null ? ((MySubscribedPacksResponseData) response.body()).message : response.message());
            }
            return;
        }
        ObtevikPrefs.getInstance().setUserLoggedIn(true);
        ObtevikPrefs.getInstance().prefs.putBooleanPref("TATA_SKY_NORMAL_FLOW", true);
        PlaybackUtils.userSignedIn = true;
        List<MySubscribedPacksResponseData.Result> packs = ((MySubscribedPacksResponseData) response.body()).results;
        // Subscribed unless the first non-null pack has no subscription type
        boolean subscribed = true;
        // tvNote is split on commas with surrounding spaces. For example, "a, b" gives two parts
        // and enters the block. A value made only of commas, such as ",", gives no parts, and
        // subscribed stays true. Inside the block, a null or empty pack list leaves subscribed
        // false.
        if (Arrays.asList(ObtevikPrefs.getInstance().tvNote.split("\\s*,\\s*")).size() > 0) {
            subscribed = false;
            if (packs != null && packs.size() > 0) {
                for (int i = 0; i < packs.size(); i++) {
                    if (packs.get(i) != null) {
                        packs.get(i).setSubscriptionType(packs.get(i).getSubscriptionType());
                        // Only the first non-null pack's subscription type decides the flag; later
                        // packs are ignored.
                        subscribed = packs.get(i).getSubscriptionType();
                        break;
                    }
                }
            }
        }
        ObtevikPrefs.getInstance().setSubscribed(subscribed);
        obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey())
                .enqueue(new SignInCallback2(fragment, 2));
        // Each ad setting present is stored as its toString() in lower case. An absent setting
        // leaves the earlier stored value in place.
        if (((MySubscribedPacksResponseData) response.body()).showAds != null) {
            String adSettings = ((MySubscribedPacksResponseData) response.body()).showAds.toString().toLowerCase();
            ObtevikPrefs.getInstance().putStringPref("ooyala_ad_settings", adSettings);
        }
        if (((MySubscribedPacksResponseData) response.body()).showSponsorAds != null) {
            String sponsor = ((MySubscribedPacksResponseData) response.body()).showSponsorAds.toString().toLowerCase();
            ObtevikPrefs.getInstance().putStringPref("ooyala_sponsor_ad_settings", sponsor);
        }
        if (((MySubscribedPacksResponseData) response.body()).showSponsorImgAds != null) {
            String sponsorImg = ((MySubscribedPacksResponseData) response.body()).showSponsorImgAds.toString().toLowerCase();
            ObtevikPrefs.getInstance().putStringPref("ooyala_sponsor_image_settings", sponsorImg);
        }
        String third_party_msg = ((MySubscribedPacksResponseData) response.body()).third_party_msg;
        // The third-party message is stored even when null, replacing any earlier value.
        ObtevikPrefs.getInstance().smartTvSunDirectMessage = third_party_msg;
        List<MySubscribedPacksResponseData.Result> results=((MySubscribedPacksResponseData) response.body()).results;
        if(results!=null && results.size()>0){
            // Each non-null pack overwrites the same prefs, so the last non-null pack with a value
            // wins. The end date comes from a non-blank validityEndDate, or from the reporter's
            // expiry date when the duration is "unlimited", and is otherwise left as it was.
            for(int i=0;i<((MySubscribedPacksResponseData) response.body()).results.size();i++) {
                if (results.get(i) != null) {
                    if (results.get(i).getValidityEndDate() != null && !results.get(i).getValidityEndDate().trim().isEmpty()) {
                        ObtevikPrefs.getInstance().setValidityEndDate(results.get(i).getValidityEndDate());
                        ObtevikPrefs.getInstance().setValidityEndDateNew(results.get(i).getValidityEndDate());
                    } else if ("unlimited".equalsIgnoreCase(results.get(i).getValidityDuration())) {
                        ObtevikPrefs.getInstance().setValidityEndDate(AnalyticsReporter.getExpiryDate());
                        ObtevikPrefs.getInstance().setValidityEndDateNew(AnalyticsReporter.getExpiryDate());
                    }
                    if (results.get(i).getValidityStartDate() != null && !results.get(i).getValidityStartDate().trim().isEmpty()) {
                        ObtevikPrefs.getInstance().setValidityStartDate(results.get(i).getValidityStartDate());
                    } else {
                        ObtevikPrefs.getInstance().setValidityStartDate("na");
                    }
            // The package id always comes from the first pack, so every pass writes the same
            // value, lowercased.
            if (results.get(0) != null) {
                ObtevikPrefs.getInstance().setUserPackageId(((MySubscribedPacksResponseData) response.body()).results.get(0).getPackageId().toLowerCase());
            }
            String paymentMode = ((MySubscribedPacksResponseData) response.body()).results.get(i).getLastPaymentChannel();
            ObtevikPrefs.getInstance().setPaymentMode(paymentMode);
            // getStatus() must be non-null. Only an "Active" pack sets the renewal consent and
            // renewal message, and the last active pack wins.
            if (results.get(i).getStatus().equalsIgnoreCase("Active")) {
                fragment.flagW = results.get(i).getRenewalConsent();
                fragment.lastInput = results.get(i).getPaytmRenewalMessage();
            }
                }
        }
      // flagV is only ever set to true here, never cleared, so a true value from an earlier reply
      // stays.
      if(fragment.flagW){
          fragment.flagV=true;
      }
    }
    }
}
