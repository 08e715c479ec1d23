/*
 * Turns the subscribed-packs reply into stored subscription state for SignUpScreenFragment. Code
 * 200 marks the user logged in and subscribed, copies dates, package id and payment channel from
 * the results into ObtevikPrefs, and builds the pre- and post-expiry promotion messages. A
 * "fireOsOffer" display name then leads to an offer dialog, a welcome dialog or finishing the host
 * activity. With no results, the offer dialog is shown or the user profile is requested through
 * SignUpCallback. Code 406 shows the server message and signs out. SubscribedPacksDialogListener
 * gets index 0, 1 or 2 to tell which dialog was closed.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.AlertDialog;

import com.obtevik.api.obtevikAPI;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.util.ObtevikPrefs;
import app.display.PlaybackUtils;
import apiclient.ApiClientHelper;
import app.tracking.AnalyticsReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the subscribed-packs reply after sign-up. It stores the subscription details in
 * ObtevikPrefs and decides which dialog or request comes next.
 */
public final class SubscribedPacksCallback implements Callback {
    public final SignUpScreenFragment fragment;

    public SubscribedPacksCallback(SignUpScreenFragment signUpScreenFragment) {
        this.fragment = signUpScreenFragment;
    }

    /**
     * A failed request is ignored: no message, no change to the screen.
     */
    @Override
    public final void onFailure(Call call, Throwable th) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A null response returns at once; a body whose code is neither 200 nor 406 also leads to
        // nothing.
        if (response == null) {
            return;
        }
        Object body = response.body();
        SignUpScreenFragment fragment = this.fragment;
        if (body != null && ((MySubscribedPacksResponseData) response.body()).code == 200) {
            ObtevikPrefs.getInstance().setUserLoggedIn(true);
            PlaybackUtils.isSubscribed = true;
            // The third-party message is stored even when the result list is empty.
            String thirdPartyMessage = ((MySubscribedPacksResponseData) response.body()).third_party_msg;
            ObtevikPrefs.getInstance().thirdPartyMessage = thirdPartyMessage;
            List<MySubscribedPacksResponseData.Result> results = ((MySubscribedPacksResponseData) response.body()).results;
            if (results != null && results.size() > 0) {
                String startDate = "";
                String displayName = "";
                // Each result overwrites the same prefs. After the loop the dates, payment
                // channel, displayName and startDate all come from the last non-null result.
                for (int i = 0; i < ((MySubscribedPacksResponseData) response.body()).results.size(); i++) {
                    // Null results are skipped; if every result is null, displayName and startDate
                    // stay "" and no dialog is chosen below.
                    if (results.get(i) == null) {
                        continue;
                    }
                    displayName = results.get(i).getDisplayName();
                    startDate = results.get(i).getStartDate();
                    if (results.get(i) != null) {
                        // End-date precedence: a non-blank validityEndDate is stored as both the
                        // validity and the subscription end. Otherwise an "unlimited" duration
                        // stores AnalyticsReporter.getExpiryDate() for both. Any other case leaves
                        // the stored end dates unchanged.
                        if (results.get(i).getValidityEndDate() != null
                                && !results.get(i).getValidityEndDate().trim().isEmpty()) {
                            ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                            String validityEndDate = results.get(i).getValidityEndDate();
                            prefs.getClass();
                            ObtevikPrefs.setValidityEndDate(validityEndDate);
                            ObtevikPrefs prefs2 = ObtevikPrefs.getInstance();
                            String subscriptionEndDate = results.get(i).getValidityEndDate();
                            prefs2.getClass();
                            ObtevikPrefs.setSubscriptionEndDate(subscriptionEndDate);
                        } else if ("unlimited".equalsIgnoreCase(results.get(i).getValidityDuration())) {
                            ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                            String unlimitedEndDate = AnalyticsReporter.getExpiryDate();
                            prefs.getClass();
                            ObtevikPrefs.setValidityEndDate(unlimitedEndDate);
                            ObtevikPrefs prefs2 = ObtevikPrefs.getInstance();
                            String unlimitedEndDate2 = AnalyticsReporter.getExpiryDate();
                            prefs2.getClass();
                            ObtevikPrefs.setSubscriptionEndDate(unlimitedEndDate2);
                        }
                        // A null or blank start date is stored as "na".
                        if (results.get(i).getValidityStartDate() != null
                                && !results.get(i).getValidityStartDate().trim().isEmpty()) {
                            ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                            String validityStartDate = results.get(i).getValidityStartDate();
                            prefs.getClass();
                            ObtevikPrefs.setValidityStartDate(validityStartDate);
                        } else {
                            ObtevikPrefs.getInstance().getClass();
                            ObtevikPrefs.setValidityStartDate("na");
                        }
                    }
                    // The package id is taken from the first result, when there is one, and
                    // lowercased, whatever i is.
                    if (results.get(0) != null) {
                        // The first result's package id must be non-null, because toLowerCase is
                        // called on it directly.
                        ObtevikPrefs.getInstance()
                                .setPackageId(((MySubscribedPacksResponseData) response.body()).results.get(0).getPackageId()
                                .toLowerCase());
                    }
                    ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                    // The channel comes from result i and is stored as returned, even if null.
                    String lastPaymentChannel = ((MySubscribedPacksResponseData) response.body()).results.get(i)
                            .getLastPaymentChannel();
                    prefs.getClass();
                    ObtevikPrefs.setLastPaymentChannel(lastPaymentChannel);
                }
                Calendar calendar = Calendar.getInstance();
                // The date is formatted as yyyy-MM-dd, so its last two characters are the day of
                // the month; for example a date ending "-07" gives "07".
                String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                // today is never null here; the block is skipped only when the last non-null
                // result had a null start date.
                if (startDate != null && today != null) {
                    startDate.substring(0, Math.min(2, startDate.length()));
                    String dayOfMonth = today.substring(today.length() - 2, today.length());
                    ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                    String preMessageDefault = prefs.preValidityExpiryMessage;
                    // A stored preference value wins, and the in-memory field is only the
                    // fallback.
                    String preMessage = prefs.sharedPreferences.getString("pref_firetv_promotion_pre_validity_expiry_message", preMessageDefault);
                    // The placeholder becomes the trial days minus the day of the month. For
                    // example, 30 trial days on day "07" gives "23 days", and a day past the trial
                    // length gives a negative number. A trial value that is not numeric throws
                    // NumberFormatException. Each "@" becomes two newlines and five tabs.
                    if (preMessage.contains("xxxxxxxx")) {
                        ObtevikPrefs prefs2 = ObtevikPrefs.getInstance();
                        String trialOfferDaysDefault = prefs2.trialOfferDays;
                        String replaced = preMessage.replace("xxxxxxxx",
                                String.valueOf(Integer.parseInt(prefs2.sharedPreferences.getString("pref_firetv_trail_offer_days", trialOfferDaysDefault))
                                - Integer.parseInt(dayOfMonth)) + " days");
                        preMessage = replaced.contains("@") ? replaced.replace("@", "\n\n\t\t\t\t\t") : replaced;
                        ObtevikPrefs.getInstance().preValidityExpiryMessage = preMessage;
                    }
                    ObtevikPrefs prefs2 = ObtevikPrefs.getInstance();
                    String preMessageDefault2 = prefs2.preValidityExpiryMessage;
                    prefs2.sharedPreferences.getString("pref_firetv_promotion_pre_validity_expiry_message", preMessageDefault2);
                    // The field gets preMessage either way; without the placeholder it is the
                    // stored text, and "@" is left as is.
                    ObtevikPrefs.getInstance().preValidityExpiryMessage = preMessage;
                    ObtevikPrefs prefs3 = ObtevikPrefs.getInstance();
                    String postMessageDefault = prefs3.postValidityExpiryMessage;
                    String postMessage = prefs3.sharedPreferences.getString("pref_firetv_promotion_post_validity_expiry_message", postMessageDefault);
                    // The post-expiry message only gets the "@" expansion, with no day
                    // substitution.
                    String formattedPostMessage = postMessage.contains("@") ? postMessage.replace("@", "\n\n\t\t\t\t\t") : postMessage;
                    ObtevikPrefs.getInstance().postValidityExpiryMessage = formattedPostMessage;
                }
                // Dialogs follow only when the last non-null result's display name is
                // "fireOsOffer", ignoring case; any other name ends here with the prefs already
                // updated.
                if (displayName.equalsIgnoreCase("fireOsOffer")) {
                    // A non-empty offer message takes precedence and is closed through listener
                    // index 0.
                    if (ObtevikPrefs.getInstance().getOfferMessage() != null && !ObtevikPrefs.getInstance().getOfferMessage().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
                        builder.setMessage(ObtevikPrefs.getInstance().getOfferMessage()).setCancelable(false)
                                .setPositiveButton("OK", new SubscribedPacksDialogListener(this, 0));
                        builder.create().show();
                    } else {
                        // Without an offer message, a non-empty stored welcome message is shown
                        // with listener index 1; otherwise the host activity finishes at once.
                        ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                        String welcomeDefault = prefs.signupWelcomeMessage;
                        if (prefs.sharedPreferences.getString("pref_firetv_signup_welcome_message", welcomeDefault) != null) {
                            ObtevikPrefs prefs2 = ObtevikPrefs.getInstance();
                            String welcomeDefault2 = prefs2.signupWelcomeMessage;
                            if (!prefs2.sharedPreferences.getString("pref_firetv_signup_welcome_message", welcomeDefault2).isEmpty()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
                                ObtevikPrefs prefs3 = ObtevikPrefs.getInstance();
                                String welcomeDefault3 = prefs3.signupWelcomeMessage;
                                builder.setMessage(prefs3.sharedPreferences.getString("pref_firetv_signup_welcome_message", welcomeDefault3))
                                        .setCancelable(false).setPositiveButton("OK", new SubscribedPacksDialogListener(this, 1));
                                builder.create().show();
                                return;
                            }
                        }
                        fragment.hostActivity.finish();
                    }
                }
            } else if (ObtevikPrefs.getInstance().getOfferMessage() != null && !ObtevikPrefs.getInstance().getOfferMessage().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
                builder.setMessage(ObtevikPrefs.getInstance().getOfferMessage()).setCancelable(false)
                        .setPositiveButton("OK", new SubscribedPacksDialogListener(this, 2));
                builder.create().show();
            } else {
                int screenMode = SignUpScreenFragment.DEFAULT_FLAG;
                fragment.getClass();
                // SignUpCallback with mode 0 handles the profile reply.
                obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new SignUpCallback(fragment, 0));
            }
        } else if (response.body() != null && ((MySubscribedPacksResponseData) response.body()).code == 406) {
            // For code 406 the server's message is shown on the screen before the user is signed
            // out.
            fragment.apiResponseView.setText(((MySubscribedPacksResponseData) response.body()).message);
            SignUpScreenFragment.signOut(fragment);
        }
    }
}
