/*
 * Handles replies for the in-app purchase fragment through two callback interfaces. As an
 * APICallback it reads an offer-packages body. When the purchase flag is false, it stores the
 * packages, warns about currency mismatches, requests the SKU list if it is empty, and queries
 * PurchasingService; otherwise it shows a dialog. As a Retrofit Callback it copies a fetched user
 * profile into ObtevikPrefs, sets analytics opt-out and super properties, builds a map of identity
 * fields, then opens SPlashActivity and finishes the fragment's activity.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.activity.SPlashActivity;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.OfferPackagesResponseData;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;
import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserProfileCallback implements APICallback, Callback  {
    /**
     * Every reply handled here reads from and writes to this fragment: its product list, SKU list,
     * currency, purchase flag, dialogs and host activity.
     */
    public final AmazonInAppPurchaseFragment fragment;

    public UserProfileCallback(AmazonInAppPurchaseFragment amazonInAppPurchaseFragment) {
        this.fragment = amazonInAppPurchaseFragment;
    }

    /**
     * Offer reply handler. Its branches follow the same Boolean FireInAppPurchase rules as
     * PurchaseCheckCallback but read OfferPackagesResponseData.results, and it adds the currency
     * check and the SKU fetch.
     */
    @Override
    public void onResponse(APIResponse apiResponse) {
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = fragment;
        if (apiResponse != null && apiResponse.body() != null) {
            if (apiResponse.body() != null && ((OfferPackagesResponseData) apiResponse.body()).results != null) {
                // Only an explicit false continues to the purchase flow; the null check comes
                // first so the Boolean is never unboxed while null.
                if (((OfferPackagesResponseData) apiResponse.body()).results.FireInAppPurchase != null && !((OfferPackagesResponseData) apiResponse.body()).results.FireInAppPurchase) {
                    if (((OfferPackagesResponseData) apiResponse.body()).results.packages != null) {
                        amazonInAppPurchaseFragment.mProductList = ((OfferPackagesResponseData) apiResponse.body()).results.packages;
                        // The package list is stored on the fragment before the loop, so
                        // mProductList holds it even when mismatch dialogs are shown.
                        for (int i = 0; i < ((OfferPackagesResponseData) apiResponse.body()).results.packages.size(); i++) {
                            String str = ((OfferPackagesResponseData) apiResponse.body()).results.packages.get(i).currencySymbol;
                            String str2 = ((OfferPackagesResponseData) apiResponse.body()).results.packages.get(i).businessUnit;
                            String str3 = amazonInAppPurchaseFragment.currency;
                            // showErrorDialog is called once for each package whose businessUnit
                            // differs, ignoring case, from the fragment's currency; a null
                            // currency skips the check. Example: currency "INR" with packages
                            // "INR" and "USD" gives one call.
                            if (str3 != null && !str3.equalsIgnoreCase(str2)) {
                                AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Country Currency Mismatched, Please use your country’s registered Amazon account");
                            }
                        }
                    }
                    List<CardDataPackages> list = amazonInAppPurchaseFragment.mProductList;
                    if (list != null) {
                        list.size();
                    }
                    // A null or empty SKU list starts a TVPropertiesRequest, whose reply
                    // PurchaseCheckCallback type 0 passes to loadSkuList. The PurchasingService
                    // calls below run right after execute returns and use mSKUList as it stands.
                    if (amazonInAppPurchaseFragment.mSKUList == null || amazonInAppPurchaseFragment.mSKUList.isEmpty()) {
                        APIService.getInstance().execute(new TVPropertiesRequest(new PurchaseCheckCallback(amazonInAppPurchaseFragment, 0)));
                    }
                    // PurchasingService is queried only while purchaseUpdatesEnabled is false;
                    // getPurchaseUpdates(false) asks for updates without a reset.
                    if (!amazonInAppPurchaseFragment.purchaseUpdatesEnabled) {
                        PurchasingService.getPurchaseUpdates(false);
                        PurchasingService.getProductData(amazonInAppPurchaseFragment.mSKUList);
                        return;
                    }
                    return;
                }
                // True means the user is already subscribed. The dialog shows
                // pref_iap_subscription_text, falling back to smartTvTitle, and the fixed text is
                // used only when both are null.
                if (((OfferPackagesResponseData) apiResponse.body()).results.FireInAppPurchase != null && ((OfferPackagesResponseData) apiResponse.body()).results.FireInAppPurchase) {
                    if (ObtevikPrefs.getInstance().prefs.getString("pref_iap_subscription_text", ObtevikPrefs.getInstance().smartTvTitle) != null) {
                        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, ObtevikPrefs.getInstance().prefs.getString("pref_iap_subscription_text", ObtevikPrefs.getInstance().smartTvTitle));
                        return;
                    } else {
                        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "FireStick user already subscribed");
                        return;
                    }
                }
                // Only a null flag reaches this point, since false and true both returned above.
                if (((OfferPackagesResponseData) apiResponse.body()).results.FireInAppPurchase == null) {
                    AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
                    return;
                } else {
                    AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
                    return;
                }
            }
            // A body with null results returns without any dialog; only a null response or null
            // body reaches the retry dialog below.
            return;
        }
        String str4 = amazonInAppPurchaseFragment.TAG;
        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
    }

    /**
     * Any failure of the offer request shows the generic retry dialog.
     */
    @Override
    public void onFailure(Throwable th, int i) {
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = fragment;
        String str = amazonInAppPurchaseFragment.TAG;
        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
    }

    /**
     * Profile reply handler. Each field is written to ObtevikPrefs, and a missing optional value
     * is replaced by "" or "na" rather than left as it was before.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (response == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        // Only a body with code 200 and a profile is processed. A null response, a null body, any
        // other code or a missing profile leaves prefs untouched, and onFailure below is empty, so
        // network errors are also silent.
        if (response.body() == null || ((UserProfileResponseData) response.body()).code != 200) {
            return;
        }
        UserProfileData userProfileData = ((UserProfileResponseData) response.body()).result;
        if (userProfileData == null || userProfileData.profile == null) {
            return;
        }
        // The profile _id is saved through both setUserId and setNewUserId before the optOut flag
        // is stored.
        ObtevikPrefs.getInstance().setUserId(userProfileData.profile._id);
        ObtevikPrefs.getInstance().setNewUserId(userProfileData.profile._id);
        ObtevikPrefs.getInstance().setSmartTvOptOut(userProfileData.profile.optOut);
        // The analytics API mirrors optOut on every profile load. Opting out disables tracking,
        // and opting back in re-enables it, so a changed server-side choice takes effect.
        if (userProfileData.profile.optOut) {
            AndroidTVApplication.getCleverTapApi().setOptOut(true);
            AndroidTVApplication.getCleverTapApi().setTrackingEnabled(false);
        } else {
            AndroidTVApplication.getCleverTapApi().setOptOut(false);
            AndroidTVApplication.getCleverTapApi().setTrackingEnabled(true);
        }
        // An _id of 0 is not recorded as the active profile; any other id goes to smartTvSlot and
        // to the pref_snarttv_active_profile_id key.
        if (userProfileData.profile._id != 0) {
            ObtevikPrefs instance = ObtevikPrefs.getInstance();
            int i = userProfileData.profile._id;
            instance.smartTvSlot = i;
            instance.prefs.edit().putInt("pref_snarttv_active_profile_id", i).apply();
        }
        // A null or empty first name leaves the stored profile name unchanged, whereas the partner
        // fields below are reset to "" when null.
        if (userProfileData.profile.first != null && !userProfileData.profile.first.isEmpty()) {
            ObtevikPrefs.getInstance().setSmartTvProfile(userProfileData.profile.first);
        }
        // acquisitoinPartner and partner_name are stored through separate setters, and each is
        // reset independently.
        if (userProfileData.profile != null && userProfileData.profile.acquisitoinPartner != null) {
            ObtevikPrefs.getInstance().setAcquisitionPartner(userProfileData.profile.acquisitoinPartner);
        } else {
            ObtevikPrefs.getInstance().setAcquisitionPartner("");
        }
        if (userProfileData.profile != null && userProfileData.profile.partner_name != null) {
            ObtevikPrefs.getInstance().setAcquisitionPartnerNew(userProfileData.profile.partner_name);
        } else {
            ObtevikPrefs.getInstance().setAcquisitionPartnerNew("");
        }
        if (userProfileData.profile != null) {
            // Only the first location is stored, as its toString text under user_country; an empty
            // list or a null first entry keeps the previous value.
            List<Object> list = userProfileData.profile.locations;
            if (list != null && list.size() > 0 && userProfileData.profile.locations.get(0) != null) {
                ObtevikPrefs.getInstance().putStringPref("user_country", userProfileData.profile.locations.get(0).toString());
            }
        }
        // The comma-joined languages feed both the user language pref and the "preferred language"
        // super property, the latter passed through toLowerOrNa. With no languages, a fixed list
        // of five is written to both.
        List<String> list2 = userProfileData.profile.languages;
        if (list2 != null && list2.size() > 0) {
            String joinWithCommas = PlaybackUtils.joinWithCommas(userProfileData.profile.languages);
            ObtevikPrefs.getInstance().setUserLanguage(joinWithCommas);
            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(joinWithCommas), "preferred language");
        } else {
            ObtevikPrefs.getInstance().setUserLanguage("telugu,tamil,kannada,malayalam,bengali");
            AnalyticsReporter.setSuperProperty("telugu,tamil,kannada,malayalam,bengali", "preferred language");
        }
        // A missing mobile number is stored and reported as the literal "na", so later readers of
        // the msisdn pref see "na" rather than null or an empty string.
        if (userProfileData.profile.mobile_no != null && !userProfileData.profile.mobile_no.isEmpty()) {
            hashMap.put("Phone", userProfileData.profile.mobile_no);
            ObtevikPrefs.getInstance().setMsisdn(userProfileData.profile.mobile_no);
        } else {
            hashMap.put("Phone", "na");
            ObtevikPrefs.getInstance().setMsisdn("na");
        }
        // Only the first email is used. An empty list stores "na" in both the pref and the map.
        if (userProfileData.profile.emails.size() > 0) {
            ObtevikPrefs.getInstance().setEmailId(userProfileData.profile.emails.get(0).email);
            hashMap.put("Email", AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email));
        } else {
            ObtevikPrefs.getInstance().setEmailId("na");
            hashMap.put("Email", "na");
        }
        if (userProfileData.profile != null && userProfileData.profile.gender != null) {
            ObtevikPrefs.getInstance().setGender(userProfileData.profile.gender);
        }
        if (userProfileData.profile != null && userProfileData.profile.age != null) {
            // The profile's age value is stored in smartTvSourceId, and only when it is non-null.
            ObtevikPrefs.getInstance().smartTvSourceId = userProfileData.profile.age;
        }
        if (userProfileData.profile != null) {
            // A null or empty subscription status is stored as "", clearing any earlier status.
            if (userProfileData.profile.subscriptionStatus != null && !userProfileData.profile.subscriptionStatus.isEmpty()) {
                ObtevikPrefs.getInstance().setSubscriptionStatus(userProfileData.profile.subscriptionStatus);
            } else {
                ObtevikPrefs.getInstance().setSubscriptionStatus("");
            }
        }
        // Identity is read back from prefs after setUserId above has run, so it reflects the _id
        // from this profile.
        hashMap.put("Identity", ObtevikPrefs.getInstance().getUserId());
        hashMap.put("age", AnalyticsReporter.toLowerOrNa(userProfileData.profile.age));
        hashMap.put("Name", AnalyticsReporter.toLowerOrNa(userProfileData.profile.first));
        hashMap.put("Gender", AnalyticsReporter.toLowerOrNa(userProfileData.profile.gender));
        if (userProfileData.profile != null) {
            List<Object> list3 = userProfileData.profile.locations;
            if (list3 != null && list3.size() > 0 && userProfileData.profile.locations.get(0) != null) {
                ObtevikPrefs.getInstance().putStringPref("user_country", userProfileData.profile.locations.get(0).toString());
            }
        }
        // If the fragment is no longer attached, the splash screen is not started. The host
        // activity is finished once the splash screen has been started.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The splash screen is started with the application context, and then the fragment's
        // activity is finished.
        Context applicationContext = activity.getApplicationContext();
        this.fragment.startActivity(new Intent(applicationContext, SPlashActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(Call call, Throwable th) {

    }
}
