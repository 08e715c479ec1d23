/*
 * Runs one of several unrelated click actions, chosen by the integer kind fixed when the listener
 * is built. Each constructor stores a kind, a host object and a payload, and onClick casts host
 * and payload to whatever types the selected branch expects, so a kind paired with the wrong
 * objects fails with ClassCastException only at click time. The branches cover header tab
 * selection with carousel refresh, a description dialog, profile switching by password or PIN with
 * a one-second debounce, several ways of closing dialogs, related-card playback, starting an
 * in-app purchase, quality and subtitle choice during playback, and trailer launch. Most state
 * lives in the host objects and in static fields of other classes, which several branches both
 * read and write.
 */
package androidx.leanback.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AmazonInAppPurchaseAdapter;
import app.ui.adapter.ImageSubtitleViewHolder;
import app.ui.adapter.ImageTitleViewHolder;
import app.ui.adapter.MultiModeAdapter;
import app.ui.adapter.PreferenceViewHolder;
import app.analytics.AnalyticsManager;
import app.data.obtevik.PlexCallbackHandler;
import app.header.FragmentListener;
import header.HeaderItem;
import app.header.HeaderItemViewHolder;
import app.header.RowViewHolder;
import app.display.PlaybackUtils;
import analytics.AdAwarePlayer;
import app.tv.presenters.CardPresenter;
import app.tracking.AnalyticsReporter;

import com.amazon.device.iap.model.Product;
import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.ContentDetailsHolder;
import com.brimevo.obtevik.ui.activity.DialogClickListener2;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.activity.ActionCallback;
import com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment;
import com.brimevo.obtevik.ui.fragment.FragmentMarker2;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePasswordDialogFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePinDialogFragment;
import com.brimevo.obtevik.ui.fragment.PurchaseResponseCallback;
import com.brimevo.obtevik.ui.fragment.QualityChangeListener;
import com.brimevo.obtevik.ui.fragment.QualitySelectionFragment;
import com.brimevo.obtevik.ui.fragment.SignInActionCallback;
import com.brimevo.obtevik.ui.fragment.SubtitleFragment;
import com.bumptech.glide.ViewHelpers;
import com.conviva.sdk.ConvivaExperienceAnalytics;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.APIEncryption;
import com.obtevik.api.request.user.InAppTransaction;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.List;

/**
 * All three fields are final, so a listener's action and its targets are fixed for its whole life;
 * building a listener for another action means creating a new instance.
 */
public final class AppClickListener implements View.OnClickListener
{
    /**
     * Kinds 5 through 17 have their own branches. Any other value, including negatives, falls to
     * the default branch.
     */
    public final int kind;
    /**
     * The object whose state the chosen branch reads or changes; its required type depends on
     * kind, for example a FragmentListener for kind 5, a profile dialog fragment for 7 and 8, or a
     * MultiModeAdapter for 14 to 16.
     */
    public final Object host;
    /**
     * The clicked item's data, its view holder, an input field or the Dialog to close; kinds 10
     * and 11 and the default branch cast it to Dialog.
     */
    public final Object payload;

    /**
     * Stores the values as given; nothing here checks that host and payload match the types that
     * kind's branch will cast them to.
     */
    public AppClickListener(int kind, Object host, Object payload)
    {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v)
    {
        Object payload = this.payload;
        Object host = this.host;
        // Every case ends in return, so no branch falls through into the next, and any kind
        // without a case goes to default.
        switch (kind)
        {
        // Header click in the side navigation: tells the activity which tab was picked, then may
        // show that tab's carousel.
        case 5: // '\005'
            FragmentListener fragmentListener = (FragmentListener) host;
            HeaderSupportFragment headersupportfragment = (HeaderSupportFragment) fragmentListener.fragment;
            MainActivity mainActivity = headersupportfragment.mainActivity;
            // With no activity attached to the header fragment the click does nothing at all.
            if (mainActivity != null)
            {
                RowViewHolder row = (RowViewHolder) payload;
                int tabIndex = headersupportfragment.selectedIndex;
                // A negative selectedIndex means no header is selected; that path reports a null
                // row to the activity instead of the clicked one.
                if (tabIndex >= 0)
                {
                    HeaderItemViewHolder holder = (HeaderItemViewHolder) row.viewHolder;
                    mainActivity.onTabSelected((Row) row.item, tabIndex);
                    // The language-tab flag is cleared on every header click and set back to true
                    // below only when the clicked header is named Languages.
                    HeaderSupportFragment headerFragment = (HeaderSupportFragment) fragmentListener.fragment;
                    ((MainActivity) headerFragment.getActivity()).isLanguageTab = false;
                    List carouselList = headerFragment.carouselList;
                    if (carouselList != null)
                    {
                        int currentIndex = headerFragment.selectedIndex;
                        // carouselIndexForPosition maps the header position to an index in
                        // carouselList; a negative result means this header has no carousel, and
                        // nothing further happens.
                        int carouselIndex = headerFragment.carouselIndexForPosition(currentIndex);
                        // The carousel reloads only when the header has a carousel and either this
                        // is the first header click since the static flag was set or the tab
                        // differs from the last one. A repeat click on the same tab does not reload.
                        if (carouselIndex >= 0 && (HeaderSupportFragment.firstTime || headerFragment.lastSelectedIndex != currentIndex))
                        {
                            // Recording the current index here is what makes a second click on the
                            // same tab skip the reload; clearing firstTime means later clicks rely
                            // only on that index comparison.
                            HeaderSupportFragment.firstTime = false;
                            headerFragment.lastSelectedIndex = currentIndex;
                            CarouselInfoData carouselinfodata = headerFragment.carouselList.get(carouselIndex);
                            Row item = (HeaderItem) row.item;
                            // Header names are matched without regard to case: Search shows
                            // nothing, Languages only sets the flag, Watchlist and Settings show
                            // nothing, and any other name, for example "movies", calls
                            // showCarousel with the looked-up carousel data.
                            if (!item.getHeaderItem().getName().equalsIgnoreCase("Search")) {
                                if (item.getHeaderItem().getName().equalsIgnoreCase("Languages")) {
                                    ((MainActivity) headerFragment.getActivity()).isLanguageTab = true;
                                } else {
                                    if (!item.getHeaderItem().getName().equalsIgnoreCase("Watchlist")
                                            && !item.getHeaderItem().getName().equalsIgnoreCase("Settings")
                                            ) {
                                        headerFragment.showCarousel(carouselinfodata);
                                    }
                                }
                            }
                        }
                    }
                } else
                {
                    // Passes the negative index through unchanged together with a null row.
                    mainActivity.onTabSelected(null, tabIndex);
                }
            }
            return;

        // Shows the card's full description in an alert dialog with a styled Close button.
        case 6: // '\006'
            ContentDetailsActivityNew contentdetailsactivitynew = (ContentDetailsActivityNew) host;
            AlertDialog.Builder builder = new AlertDialog.Builder(contentdetailsactivitynew);
            CardData cardData = (CardData) payload;
            // The description text view is made visible only when the description is non-empty,
            // but the dialog below is built and shown either way, possibly with an empty message.
            if (!TextUtils.isEmpty(cardData.getDescription()))
            {
                contentdetailsactivitynew.descriptionText.setVisibility(View.VISIBLE);
            }
            builder.setMessage(cardData.getDescription());
            builder.setNegativeButton("Close", new DialogClickListener2(0));
            AlertDialog alertdialog = builder.create();
            // The message view and the button are looked up only after show(), because the
            // dialog's content is built when it is first shown and earlier lookups would find
            // nothing.
            alertdialog.show();
            TextView messageView = (TextView) alertdialog.findViewById(android.R.id.message);
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            Button button = alertdialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // Margins are in pixels: 0 left and right, 4 above and 8 below the Close button.
            marginlayoutparams.setMargins(0, 4, 0, 8);
            button.setBackground(contentdetailsactivitynew.getResources().getDrawable(R.color.red_highlight_color));
            button.setTextColor(contentdetailsactivitynew.getResources().getColor(R.color.white));
            try
            {
                // Limit the message area height through the dialog's internal scroll view.
                Field alertField = AlertDialog.class.getDeclaredField("mAlert");
                alertField.setAccessible(true);
                Object alertController = alertField.get(alertdialog);
                // Both field names are private to the platform's dialog classes; if either lookup
                // fails, getDeclaredField throws, the catch below prints the trace and the message
                // area keeps its default height.
                Field scrollField = alertController.getClass().getDeclaredField("mScrollView");
                scrollField.setAccessible(true);
                ViewGroup.LayoutParams layoutparams = ((ScrollView) scrollField.get(alertController)).getLayoutParams();
                // The height is written in pixels onto the existing layout params object of the
                // scroll view.
                layoutparams.height = 480;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return;

        // Password entry for switching to another profile; lastClickTime on the dialog fragment
        // debounces taps by one second of elapsedRealtime, so taps at 5000 ms and 5600 ms run only
        // the first because 600 is below 1000.
        case 7: // '\007'
            long now = SystemClock.elapsedRealtime();
            ProfilePasswordDialogFragment profilepassworddialogfragment = (ProfilePasswordDialogFragment) host;
            if (now - profilepassworddialogfragment.lastClickTime >= 1000L)
            {
                profilepassworddialogfragment.lastClickTime = SystemClock.elapsedRealtime();
                ((InputMethodManager) v.getContext().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                EditText passwordField = (EditText) payload;
                String password = passwordField.getText().toString();
                // Empty input shows "Please enter the password", one to three characters show the
                // length hint, and four or more characters start the switch; only the last case
                // dismisses the dialog.
                if (!TextUtils.isEmpty(password))
                {
                    if (password.length() >= 4)
                    {
                        // The target fragment is used as MyProfileFragmentNew; isSwitching is set
                        // before the request so the profile screen knows a switch is in progress.
                        SignInActionCallback passwordCallback = (SignInActionCallback) profilepassworddialogfragment.getTargetFragment();
                        String passwordUserName = profilepassworddialogfragment.userName;
                        MyProfileFragmentNew passwordProfileFragment = (MyProfileFragmentNew) passwordCallback;
                        passwordProfileFragment.isSwitching = true;
                        // The password goes in the second argument and the PIN argument is an
                        // empty string; the PIN branch below does the reverse.
                        passwordProfileFragment.switchProfileRequestApi(passwordProfileFragment.selectedProfile, password, passwordUserName, "");
                        profilepassworddialogfragment.dismiss();
                    } else
                    {
                        Toast.makeText(profilepassworddialogfragment.getActivity().getApplicationContext(), R.string.password_length_hint, Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    Toast.makeText(profilepassworddialogfragment.getActivity().getApplicationContext(), "Please enter the password", Toast.LENGTH_LONG).show();
                }
            }
            return;

        // PIN entry for switching profiles; the keyboard is hidden on every tap, even one rejected
        // by the debounce, and once more after the one-second check passes.
        case 8: // '\b'
            ProfilePinDialogFragment profilepindialogfragment = (ProfilePinDialogFragment) host;
            ProfilePinDialogFragment.hideKeyboard(v);
            // Uses its own lastActionTime field with the same 1000 ms window as the password
            // dialog, for example a tap 999 ms after the last accepted one is ignored.
            if (SystemClock.elapsedRealtime() - profilepindialogfragment.lastActionTime >= 1000L)
            {
                profilepindialogfragment.lastActionTime = SystemClock.elapsedRealtime();
                ProfilePinDialogFragment.hideKeyboard(v);
                EditText pinField = (EditText) payload;
                String pinText = pinField.getText().toString();
                if (!TextUtils.isEmpty(pinText))
                {
                    String pin = pinField.getText().toString();
                    if (!TextUtils.isEmpty(pin))
                    {
                        try
                        {
                            // The PIN is encrypted with APIEncryption before it leaves the dialog;
                            // if encryption or the request throws, the trace is printed and the
                            // dialog is still dismissed below.
                            String encryptedPin = APIEncryption.encryptBase64(pin, APIConstants.KEY);
                            MyProfileFragmentNew pinCallback = (MyProfileFragmentNew) profilepindialogfragment.getTargetFragment();
                            // With no target fragment no request is sent, but the dialog still
                            // closes.
                            if (pinCallback != null)
                            {
                                String pinUserName = profilepindialogfragment.userName;
                                MyProfileFragmentNew pinProfileFragment = pinCallback;
                                pinProfileFragment.isSwitching = true;
                                pinProfileFragment.switchProfileRequestApi(pinProfileFragment.selectedProfile, "", pinUserName, encryptedPin);
                            }
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                    // Any non-empty PIN closes the dialog regardless of whether a request was
                    // made.
                    profilepindialogfragment.dismiss();
                } else
                {
                    // An empty PIN leaves the dialog open and only shows a toast.
                    Toast.makeText(profilepindialogfragment.getActivity().getApplicationContext(), "Please enter the pin", Toast.LENGTH_LONG).show();
                }
            }
            return;

        // Closes the AlertDialog held as host.
        case 9: // '\t'
            PlexCallbackHandler mplexcallbackhandler = (PlexCallbackHandler) payload;
            ((AlertDialog) host).dismiss();
            return;

        // The dialog passed as payload is closed first, then the callback receives onDialogShown
        // with that same dialog followed by onDialogDismissed, in that order.
        case 10: // '\n'
            ((Dialog) payload).dismiss();
            ((DialogCallback) host).onDialogShown((Dialog) payload);
            ((DialogCallback) host).onDialogDismissed();
            return;

        // Closes the payload dialog with no callback.
        case 11: // '\013'
            ((Dialog) payload).dismiss();
            return;

        // Related-card click on the details screen: plays the card stored in the clicked view's
        // tag.
        case 12: // '\f'
            CardPresenter cardPresenter = (CardPresenter) host;
            if (cardPresenter.clickHandler != null)
            {
                Presenter.ViewHolder cardHolder = (Presenter.ViewHolder) payload;
                // Nothing happens unless the presenter has a click handler and the view's tag
                // holds a CardData.
                if (cardHolder.view.getTag() != null && cardHolder.view.getTag() instanceof CardData)
                {
                    app.bridge.CallbackBridge cardClickHandler = cardPresenter.clickHandler;
                    CardData taggedCard = (CardData) cardHolder.view.getTag();
                    ((ContentDetailsHolder) cardClickHandler.target).activity.playRelatedCard(taggedCard, null);
                }
            }
            return;

        // Starts an in-app purchase for the clicked product; the static sPurchaseFlag on the
        // fragment class blocks a second purchase from starting.
        case 13:
            AmazonInAppPurchaseAdapter adapter = (AmazonInAppPurchaseAdapter) host;
            if (!AmazonInAppPurchaseFragment.sPurchaseFlag) {
                // Once set to true here, later clicks on any product skip this whole branch until
                // the flag is cleared; this listener only ever sets it.
                AmazonInAppPurchaseFragment.sPurchaseFlag = true;
                long uptime = SystemClock.uptimeMillis();
                long sinceLast = uptime - adapter.timestamp;
                adapter.timestamp = uptime;
                // The adapter's timestamp is updated on each click that gets past the flag, and
                // the purchase continues only if more than 200 ms of uptime have passed since the
                // previous one; with timestamp 0 and uptime 50000, sinceLast is 50000 and the
                // purchase goes ahead.
                if (sinceLast > 200) {
                    Product arraylist = (Product) payload;
                    arraylist.getPrice();
                    arraylist.getSku();

                    AmazonInAppPurchaseFragment fragment = adapter.fragment;
                    String sku = arraylist.getSku();
                    String price = arraylist.getPrice();
                    // The progress indicator is shown, and the price and SKU are stored on the
                    // fragment before replaceRupeeSymbol is given the price.
                    fragment.showProgress();
                    fragment.price = price;
                    fragment.sourceDetails = sku;
                    fragment.replaceRupeeSymbol(price);
                    // The transaction is built only when user id, SKU, price and currency are all
                    // non-empty strings.
                    if (!fragment.amazonUserId.isEmpty()
                            && !fragment.sourceDetails.isEmpty()
                            && !fragment.price.isEmpty()
                            && !fragment.currency.isEmpty()) {
                        InAppTransaction.Params params = new InAppTransaction.Params(fragment.amazonUserId, fragment.sourceDetails, fragment.price, fragment.currency);
                        fragment.showProgress();
                        // PurchaseResponseCallback receives the fragment and the SKU to handle the
                        // server's reply, and the request runs through the shared APIService
                        // instance.
                        InAppTransaction inAppTransaction = new InAppTransaction(params, new PurchaseResponseCallback(fragment, sku));
                        APIService.getInstance().execute(inAppTransaction);
                    }

                }
            }
            return;

        // Preference row in the playback options list: reloads the current playlist through the
        // player.
        case 14: // '\016'
            PreferenceViewHolder preferenceviewholder = (PreferenceViewHolder) payload;
            preferenceviewholder.getAdapterPosition();
            // Only a row whose tick image is hidden triggers a reload, so tapping
            // the row that already shows its tick does nothing.
            if (preferenceviewholder.tickImage.getVisibility() == View.GONE)
            {
                // The adapter's listener is an AppCallbackHandler whose target is the
                // QualitySelectionFragment that holds the playback activity.
                VideoPlaybackActivity playbackactivity = ((QualitySelectionFragment) ((com.brimevo.obtevik.ui.fragment.AppCallbackHandler) ((MultiModeAdapter) host).listener).target).playbackActivity;
                if (playbackactivity != null)
                {
                    // The third argument to loadPlaylist is the opposite of
                    // PlaybackUtils.dolbyEnabled: when it is true the playlist loads with false,
                    // and when it is false it loads with true.
                    if (PlaybackUtils.dolbyEnabled)
                    {
                        ((AdAwarePlayer) playbackactivity.exoPlayer).loadPlaylist(playbackactivity.playlist, playbackactivity.adListener, false);
                    } else
                    {
                        ((AdAwarePlayer) playbackactivity.exoPlayer).loadPlaylist(playbackactivity.playlist, playbackactivity.adListener, true);
                    }
                }
            }
            return;

        // Quality choice: the tapped row's adapter position picks the level, 0 auto, 1 low, 2
        // medium and 3 high, and the same number is saved as pref_video_quality.
        case 15: // '\017'
            ImageTitleViewHolder imagetitleviewholder = (ImageTitleViewHolder) payload;
            int adapterPosition = imagetitleviewholder.getAdapterPosition();
            QualityChangeListener qualityChangeListener = ((QualitySelectionFragment) ((MultiTypeCallback) ((MultiModeAdapter) host).listener).target).playbackActivity;
            if (qualityChangeListener != null)
            {
                VideoPlaybackActivity videoplaybackactivity = (VideoPlaybackActivity) qualityChangeListener;
                HashMap qualityEvent = new HashMap();
                // preferredCdn is reset to an empty string and then taken from the related item if
                // there is one, otherwise from the main card; when a related item exists but has
                // no CDN, the value stays empty and the main card is not consulted.
                videoplaybackactivity.preferredCdn = "";
                if (videoplaybackactivity.relatedItem != null)
                {
                    CardDataGeneralInfo relatedInfo = videoplaybackactivity.relatedItem.generalInfo;
                    if (relatedInfo != null && !TextUtils.isEmpty(relatedInfo.preferredCdn))
                    {
                        videoplaybackactivity.preferredCdn = videoplaybackactivity.relatedItem.generalInfo.preferredCdn;
                    }
                } else
                {
                    if (videoplaybackactivity.cardData != null && videoplaybackactivity.cardData.generalInfo != null && !TextUtils.isEmpty(videoplaybackactivity.cardData.generalInfo.preferredCdn))
                    {
                        videoplaybackactivity.preferredCdn = videoplaybackactivity.cardData.generalInfo.preferredCdn;
                    }
                }
                // Each case hides the current overlay, calls setQuality with the device id, the
                // level name and true for live or program content, then writes the event and the
                // preference; a position outside 0 to 3 skips all of this and goes straight to
                // analytics with an empty event.
                switch (adapterPosition)
                {
                case 0: // '\0'
                    videoplaybackactivity.hideFragment(videoplaybackactivity.currentOverlay);

                    // Live or program content always takes the true flag; other content takes the
                    // CDN and session check below.
                    if (videoplaybackactivity.isLiveOrProgram()) {
                        videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "auto", true);
                    }
                    else
                    {
                        if ((videoplaybackactivity.preferredCdn == null || videoplaybackactivity.preferredCdn.isEmpty() || !videoplaybackactivity.preferredCdn.equalsIgnoreCase("azure")) && (SessionHelper.getSession() == null || !SessionHelper.isEnabled("true")) )
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "auto", false);
                        } else
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "auto", false);
                        }
                    }
                    // putPlayerAndOldQuality runs before the preference is overwritten and
                    // putNewQuality after it, so keep the write between them.
                    VideoPlaybackActivity.putPlayerAndOldQuality(qualityEvent);
                    ObtevikPrefs.getInstance().putIntPref(0, "pref_video_quality");
                    VideoPlaybackActivity.putNewQuality(qualityEvent);
                    // The static player receives the activity's bitrate bounds only when it exists
                    // and playback has not completed.
                    if (VideoPlaybackActivity.player != null && !videoplaybackactivity.isCompleted)
                    {
                        VideoPlaybackActivity.player.updateQuality(videoplaybackactivity.minBitrate, videoplaybackactivity.maxBitrate);
                    }
                    break;

                // Position 1 runs the same steps with the level "low" and stores preference 1.
                case 1: // '\001'
                    videoplaybackactivity.hideFragment(videoplaybackactivity.currentOverlay);
                    if (videoplaybackactivity.isLiveOrProgram()) {
                        videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "low", true);
                    }
                    else
                    {
                        if ((videoplaybackactivity.preferredCdn == null || videoplaybackactivity.preferredCdn.isEmpty() || !videoplaybackactivity.preferredCdn.equalsIgnoreCase("azure")) && (SessionHelper.getSession() == null || !SessionHelper.isEnabled("true")) )
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "low", false);
                        } else
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "low", false);
                        }
                    }
                    VideoPlaybackActivity.putPlayerAndOldQuality(qualityEvent);
                    ObtevikPrefs.getInstance().putIntPref(1, "pref_video_quality");
                    VideoPlaybackActivity.putNewQuality(qualityEvent);
                    if (VideoPlaybackActivity.player != null && !videoplaybackactivity.isCompleted)
                    {
                        VideoPlaybackActivity.player.updateQuality(videoplaybackactivity.minBitrate, videoplaybackactivity.maxBitrate);
                    }
                    break;

                // Position 2 runs the same steps with the level "medium" and stores preference 2.
                case 2: // '\002'
                    videoplaybackactivity.hideFragment(videoplaybackactivity.currentOverlay);

                    if (videoplaybackactivity.isLiveOrProgram()) {
                        videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "medium", true);
                    }
                    else
                    {
                        if ((videoplaybackactivity.preferredCdn == null || videoplaybackactivity.preferredCdn.isEmpty() || !videoplaybackactivity.preferredCdn.equalsIgnoreCase("azure")) && (SessionHelper.getSession() == null || !SessionHelper.isEnabled("true")) )
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "medium", false);
                        } else
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "medium", false);
                        }
                    }
                    VideoPlaybackActivity.putPlayerAndOldQuality(qualityEvent);
                    ObtevikPrefs.getInstance().putIntPref(2, "pref_video_quality");
                    VideoPlaybackActivity.putNewQuality(qualityEvent);
                    if (VideoPlaybackActivity.player != null && !videoplaybackactivity.isCompleted) {
                        VideoPlaybackActivity.player.updateQuality(videoplaybackactivity.minBitrate, videoplaybackactivity.maxBitrate);
                    }
                    break;

                // Position 3 runs the same steps with the level "high" and stores preference 3.
                case 3: // '\003'
                    videoplaybackactivity.hideFragment(videoplaybackactivity.currentOverlay);
                    if (videoplaybackactivity.isLiveOrProgram()) {
                        videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "high", true);
                    }
                    else
                    {
                        if ((videoplaybackactivity.preferredCdn == null || videoplaybackactivity.preferredCdn.isEmpty() || !videoplaybackactivity.preferredCdn.equalsIgnoreCase("azure")) && (SessionHelper.getSession() == null || !SessionHelper.isEnabled("true")) )
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "high", false);
                        } else
                        {
                            videoplaybackactivity.setQuality(videoplaybackactivity.deviceId, "high", false);
                        }
                    }
                    VideoPlaybackActivity.putPlayerAndOldQuality(qualityEvent);
                    ObtevikPrefs.getInstance().putIntPref(3, "pref_video_quality");
                    VideoPlaybackActivity.putNewQuality(qualityEvent);

                    if (VideoPlaybackActivity.player != null && !videoplaybackactivity.isCompleted)
                    {
                        VideoPlaybackActivity.player.updateQuality(videoplaybackactivity.minBitrate, videoplaybackactivity.maxBitrate);
                    }
                    break;
                }
                // The analytics type is read from preferences only when it is empty; a value
                // containing the failure text is logged and replaced by "Conviva".
                if (videoplaybackactivity.analyticsType.isEmpty())
                {
                    videoplaybackactivity.analyticsType = ObtevikPrefs.getInstance().getTvProperties();
                    if (videoplaybackactivity.analyticsType.contains("failed to update analytics type"))
                    {
                        VideoPlaybackActivity.logPlaybackError(videoplaybackactivity.analyticsType);
                        videoplaybackactivity.analyticsType = "Conviva";
                    }
                }
                // The quality event is reported only when the static provider name equals
                // "Conviva" and the manager has a video analytics object; with any other provider
                // the built event is dropped.
                AnalyticsManager analyticsmanager = AnalyticsManager.initialize(videoplaybackactivity.analyticsType);
                String provider = AnalyticsManager.provider;
                if (provider != null && !provider.isEmpty() && AnalyticsManager.provider.equals("Conviva"))
                {
                    ConvivaExperienceAnalytics videoAnalytics = analyticsmanager.videoAnalytics;
                    if (videoAnalytics != null)
                    {
                        videoAnalytics.reportPlaybackEvent("video_quality_change", qualityEvent);
                    }
                }
            }
            return;

        // Subtitle choice: position 1 turns subtitles on, and every other position stores
        // DISPLAY_SUBTITLE as false.
        case 16: // '\020'
            ImageSubtitleViewHolder imagesubtitleviewholder = (ImageSubtitleViewHolder) payload;
            int subtitlePosition = imagesubtitleviewholder.getAdapterPosition();
            boolean showSubtitles;
            if (subtitlePosition == 1)
            {
                showSubtitles = true;
            } else
            {
                showSubtitles = false;
            }
            // apply() writes the preference without waiting for the disk write, so the player
            // updates below proceed immediately.
            ObtevikPrefs.getInstance().prefs.edit().putBoolean("DISPLAY_SUBTITLE", showSubtitles).apply();
            MultiTypeCallback subtitleCallback = (MultiTypeCallback) ((MultiModeAdapter) host).listener;
            HashMap subtitleEvent = new HashMap();
            SubtitleFragment subtitlefragment = (SubtitleFragment) subtitleCallback.target;
            // The fragment's adapter field holds the playback host; when it is null, only the
            // preference changes and no event is sent.
            FragmentMarker2 playbackHost = subtitlefragment.adapter;
            if (playbackHost != null) {
                // Only positions 0 and 1 change the player; for any other position the event map
                // stays empty and is still sent below.
                if (subtitlePosition == 0) {
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) playbackHost;
                    if (playbackActivity.subtitleView != null) {
                        // isInitialized follows subtitle visibility and is changed only when a
                        // subtitle view exists; the overlay is hidden and progress updates
                        // restarted either way.
                        playbackActivity.isInitialized = false;
                        playbackActivity.subtitleView.setVisibility(View.GONE);
                    }
                    playbackActivity.hideFragment(playbackActivity.currentOverlay);
                    PlaybackControlsFragment offControls = playbackActivity.controlsFragment2;
                    if (offControls != null) {
                        offControls.startProgressUpdates();
                    }
                    subtitleEvent.put("action", "off");
                } else if (subtitlePosition == 1) {
                    subtitleEvent.put("action", "on");
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) subtitlefragment.adapter;
                    if (playbackActivity.subtitleView != null) {
                        playbackActivity.isInitialized = true;
                        playbackActivity.subtitleView.setVisibility(View.VISIBLE);
                    }
                    playbackActivity.hideFragment(playbackActivity.currentOverlay);
                    PlaybackControlsFragment onControls = playbackActivity.controlsFragment2;
                    if (onControls != null) {
                        onControls.startProgressUpdates();
                    }
                }
                // Sent once for positions 0 and 1 with action "off" or "on" respectively.
                AnalyticsReporter.sendEvent(subtitleEvent, "subtitles on_off");
            }
            return;


        // Trailer click: fills in the activity's card data and launches the player for the clicked
        // related item.
        case 17:

            TrailersAndMoreActivity trailersactivity = ((sections.SectionListAdapter) host).activity;
            if (trailersactivity != null) {
                CardData card = trailersactivity.cardData;

                // Clears the static UHD support flag before the player starts.
                PlaybackUtils.uhdSupported = false;
                card.setSourceNew(trailersactivity.source);
                card.setSourceDetailsNew(trailersactivity.sourceDetails);
                // Content and carousel positions are reset to 0 for this launch.
                card.setContentPosition(0);
                card.setCarouselPosition(0);
                String trailerSource = trailersactivity.source;
                String trailerSourceDetails = trailersactivity.sourceDetails;
                CookieManager cookieManager = VideoPlaybackActivity.cookieManager;
                CardDataRelatedMultimediaItem relatedItem = (CardDataRelatedMultimediaItem) payload;

                // The static contentId is set to the related item's id before the player activity
                // starts, so the player sees it as shared state.
                VideoPlaybackActivity.contentId = relatedItem._id;

                Intent trailerIntent = new Intent(trailersactivity, VideoPlaybackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CardData", card);
                // A pending static carouselInfoData is cleared; the related item is added to the
                // bundle in both cases.
                if (VideoPlaybackActivity.carouselInfoData != null) {
                    VideoPlaybackActivity.carouselInfoData = null;
                    bundle.putSerializable("param_related_multimedia", relatedItem);
                } else {
                    bundle.putSerializable("param_related_multimedia", relatedItem);
                }
                // Playback starts from the beginning instead of the last watched position.
                bundle.putBoolean("resume_last_watch_position", false);
                bundle.putString("source", trailerSource);
                bundle.putString("source details", trailerSourceDetails);
                ViewHelpers.log("VideoActivityPlayBack" + trailerSource + "  " + trailerSourceDetails);
                trailerIntent.putExtras(bundle);
                // The same Intent object is stored on the activity before isFromTrailers is added,
                // so the stored intent carries that flag too.
                trailersactivity.launchIntent = trailerIntent;
                trailerIntent.putExtra("isFromTrailers", true);
                // Request code 10 identifies this launch when the activity receives the result.
                trailersactivity.startActivityForResult(trailersactivity.launchIntent, 10);

            }

            return;

        // Any kind without its own case, including 0 to 4 and negatives, closes the payload as a
        // Dialog.
        default:

            ((Dialog) payload).dismiss();
            return;
        }
    }

    /**
     * Takes payload first and kind second, unlike the three-argument constructor, so callers must
     * mind the argument order.
     */
    public AppClickListener(Object payload, int kind, Object host, boolean flag)
    {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Fixes kind 13 for a product button; the adapter supplies the purchase fragment and the
     * debounce timestamp.
     */
    public AppClickListener(AmazonInAppPurchaseAdapter host, int position, Product payload)
    {
        this.kind = 13;
        this.host = host;
        this.payload = payload;
    }

    /**
     * Fixes kind 10, so a click closes the dialog and then notifies the callback.
     */
    public AppClickListener(Dialog payload, DialogCallback host, String label)
    {
        this.kind = 10;
        this.payload = payload;
        this.host = host;
    }

}
