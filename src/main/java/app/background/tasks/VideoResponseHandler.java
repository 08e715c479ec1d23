/*
 * Handles the reply to a card video request. It reads the first result and records its reported
 * video quality. It then either reports an error status to the ContentListener (invalid session,
 * non-logged user, not subscribed), or fills the CardData with subtitle, link, elapsed time,
 * streaming profile, DRM token and CDN type and sends it through onCardAction. The constructor
 * stores the listener, both activities, the card, an optional subtitle URL and the resolved flag;
 * onResponse reads them back and also reads and writes flags shared on PlaybackUtils. onFailure
 * only prints the stack trace.
 */
package app.background.tasks;

import android.content.Intent;

/**
 * The fields are untyped, and each path reads them under its own casts. onResponse needs
 * activities, a CardData and a subtitle string.
 */
public final class VideoResponseHandler implements com.obtevik.api.APICallback {
    /**
     * The constructor's currentActivity, used for toasts and passed to selectDashStreamUrl.
     */
    public Object holder;
    /**
     * The constructor's separate activity argument, which is finished first on an invalid session
     * and used to start sign-in.
     */
    public Object activity;
    /**
     * Subtitle URL from the constructor, or null.
     */
    public Object varCache;
    public Object cardData;
    public Object presenter;
    /**
     * Decides how the second pass over the video items chooses a link for the card.
     */
    public boolean resolved;

    @java.lang.Override
    public void onResponse(com.obtevik.api.APIResponse response) {
        // An empty message is sent before any check, even when the response or its body is null.
        final app.display.ContentListener presenter = (app.display.ContentListener) this.presenter;
        presenter.onMessage("");
        if (response == null || response.body() == null) {
            return;
        }
        com.obtevik.model.CardVideoResponseContainer vrContainer = ((com.obtevik.model.CardVideoResponseContainer) response.body());
        // Saves the first result's content video quality to preferences, but only when results is
        // non-empty and that content exists.
        if ((vrContainer.results) != null && !vrContainer.results.isEmpty() && (((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content) != null) {
            java.lang.String contentQualityValue = ((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality;
            com.obtevik.util.ObtevikPrefs.getInstance().setContentVideoQuality(((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality);
        }
        com.obtevik.model.CardVideoResponseContainer cardVideoResponseContainer = (com.obtevik.model.CardVideoResponseContainer) response.body();
        java.util.List<com.obtevik.model.CardVideoResponseResult> results = cardVideoResponseContainer.results;
        final android.app.Activity holderActivity = (android.app.Activity) activity;
        final android.app.Activity currentActivity = (android.app.Activity) holder;
        final com.obtevik.model.CardData tempCardData = (com.obtevik.model.CardData) cardData;
        // An invalid session is recognised only when results is null and the container status
        // matches, ignoring case. The toast shows the server's message and the host activity is
        // finished, with holderActivity tried first. Handling then stops at the empty-results
        // check below.
        if (results == null && response.body() != null && ((com.obtevik.model.CardVideoResponseContainer) response.body()).status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
            presenter.onMessage("ERR_INVALID_SESSION_ID");
            android.widget.Toast.makeText(currentActivity, ((com.obtevik.model.CardVideoResponseContainer) response.body()).message, android.widget.Toast.LENGTH_LONG).show();
            presenter.onCardAction(tempCardData, "ERR_INVALID_SESSION_ID");
            if (holderActivity != null) {
                holderActivity.finish();
            } else if (currentActivity != null) {
                ((com.brimevo.obtevik.ui.activity.VideoPlaybackActivity) currentActivity).finish();
            }
        }
        // Null or empty results end handling here, so the code below can index results without a
        // size check.
        if (results == null || results.size() <= 0) {
            presenter.onMessage("");
            return;
        }
        presenter.onMessage("");
        // Only the first result is used.
        final com.obtevik.model.CardVideoResponseResult result = results.get(0);
        if (result == null) {
            return;
        }
        com.obtevik.model.CardResponseVideoData cardResponseData = result.videos;
        // Status checks ignore case. A non-logged user is reported to the listener, and nothing
        // further is done for this response.
        if ((cardResponseData.status) != null && cardResponseData.status.equalsIgnoreCase("ERR_NON_LOGGED_USER")) {
            presenter.onCardAction(tempCardData, "ERR_NON_LOGGED_USER");
            presenter.onMessage("ERR_NON_LOGGED_USER");
        } else if ((cardResponseData.status) != null && (cardResponseData.status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED") || cardResponseData.status.equalsIgnoreCase("ERR_UPGRADE_PREMIUM"))) {
            // When currentActivity is null, the subscription path does nothing at all.
            if (currentActivity != null) {
                android.widget.Toast.makeText(currentActivity, "Please subscribe to watch the content", android.widget.Toast.LENGTH_SHORT).show();
                app.display.PlaybackUtils.debugMode = false;
                presenter.onMessage(cardResponseData.status);
                // Every branch reports ERR_USER_NOT_SUBSCRIBED; only the wifi-connected fireOS
                // case with a client present skips the second status message.
                if (app.display.PlaybackUtils.wifiConnected) {
                    if (apiclient.ApiClientHelper.getClient() != null && com.obtevik.util.ObtevikPrefs.getInstance().getOsType().equals("fireOS")) {
                        presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                    } else {
                        presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                        presenter.onMessage(cardResponseData.status);
                    }
                } else {
                    presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                    presenter.onMessage(cardResponseData.status);
                }
            }
        } else {
            // Playable path: resolve subtitles, pick a stream, then send the card with an empty
            // status.
            com.obtevik.model.CardResponseSubtitleData subtitleData = result.subtitles;
            if (subtitleData != null && subtitleData.values != null && subtitleData.values.size() > 0) {
                java.util.List<com.obtevik.model.CardDataSubtitlesItem> subtitleValues = subtitleData.values;
                if (subtitleValues != null) {
                    final java.lang.String subtitleURL;
                    // The URL is the first entry's link_sub with ".vtt" appended, so "subs/en"
                    // becomes "subs/en.vtt".
                    subtitleURL = new java.lang.StringBuilder().append(subtitleValues.get(0).link_sub).append(".vtt").toString();
                    if (!subtitleURL.isEmpty()) {
                        tempCardData.setSubtitle(subtitleURL);
                        com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                    }
                }
            } else {
                // A response without subtitle entries turns subtitles off, unless a subtitle URL
                // was passed in; the next step turns them back on in that case.
                com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(false);
            }
            // A subtitle URL supplied by the caller overrides any subtitle taken from the
            // response.
            final java.lang.String presentSubtitle = (java.lang.String) varCache;
            if (presentSubtitle != null) {
                com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                tempCardData.setSubtitle(presentSubtitle);
            }
            // Sign-in starts only when the card is sellable, PlaybackUtils.eac3Supported is set
            // and the video status is ERR_NON_LOGGED_USER. That launch ends handling without
            // calling onCardAction. A null card skips this step.
            if (!((tempCardData == null || !tempCardData.generalInfo.isSellable) || !app.display.PlaybackUtils.eac3Supported)) {
                java.lang.String status = cardResponseData.status;
                if (status != null && status.equalsIgnoreCase("ERR_NON_LOGGED_USER")) {
                    Intent non = new android.content.Intent(holderActivity, com.brimevo.obtevik.ui.activity.SignInActivity.class);
                    non.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holderActivity.startActivity(non);
                    return;
                }
            }
            // Both branches show the stored smart TV subscription text, not the server's message.
            if (cardVideoResponseContainer.status.equalsIgnoreCase("ERR_PACKAGES_NOT_DEFINED")) {
                java.lang.String message = cardVideoResponseContainer.message;
                if (message != null) {
                    app.network.BaseAnalytics.showMessage(com.obtevik.util.ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                } else {
                    app.network.BaseAnalytics.showMessage(com.obtevik.util.ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                }
            }
            // Without a video list the listener gets "cardDataNull" and no card action is sent.
            final java.util.List<com.obtevik.model.CardDataVideosItem> values = cardResponseData.values;
            if (values == null) {
                presenter.onMessage("cardDataNull");
                com.obtevik.util.ObtevikPrefs.getInstance().hasLoginSession();
                return;
            }
            // The first pass sets PlaybackUtils.pendingRequest. It becomes true if any item is a
            // DASH streaming entry with profile dolby, high or low, and false if items exist but
            // none match; an empty list leaves it unchanged. The card's streaming profile ends as
            // the first matching item's profile, or the last item's when none match.
            for (com.obtevik.model.CardDataVideosItem item : values) {
                tempCardData.setStreamingProfile(item.profile);
                if ((item.profile.equalsIgnoreCase("dolby") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash")) || (item.profile.equalsIgnoreCase("high") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash")) || (item.profile.equalsIgnoreCase("low") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash"))) {
                    app.display.PlaybackUtils.pendingRequest = true;
                    break;
                }
                app.display.PlaybackUtils.pendingRequest = false;
            }
            // The second pass picks the link. With resolved set, each item that has a link
            // overwrites the card, so the last such item wins. Otherwise the first item with a
            // link is used and the loop stops.
            for (com.obtevik.model.CardDataVideosItem item : values) {
                final java.lang.String contentLink = item.link;
                final int elapsedTime = item.elapsedTime;
                // A missing link reports NoVideoAvailable for that item, with a toast only when a
                // login session exists; the loop then moves on to the next item.
                if (contentLink == null) {
                    presenter.onMessage("NoVideoAvailable");
                    if (com.obtevik.util.ObtevikPrefs.getInstance().hasLoginSession()) {
                        android.widget.Toast.makeText(currentActivity, "No video is available", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                if (contentLink != null && resolved) {
                    tempCardData.setLink(contentLink);
                    tempCardData.elapsedTime = elapsedTime;
                    tempCardData.setStreamingProfile(item.profile);
                    presenter.onMessage("");
                } else {
                    if (contentLink == null || resolved) {
                        continue;
                    }
                    // When the first pass found a DASH match, the URL comes from
                    // selectDashStreamUrl over the whole list, using the card's preferred CDN or
                    // an empty string.
                    if (app.display.PlaybackUtils.pendingRequest) {
                        java.lang.String dashURL;
                        java.lang.String preferredServer;
                        if (tempCardData != null && (tempCardData.generalInfo) != null && !android.text.TextUtils.isEmpty(tempCardData.generalInfo.preferredCdn)) {
                            preferredServer = tempCardData.generalInfo.preferredCdn;
                        } else {
                            preferredServer = "";
                        }
                        dashURL = app.display.PlaybackUtils.selectDashStreamUrl(values, currentActivity, preferredServer, false, "");
                        // The URL goes through getHevcManifestUrl when SessionHelper holds "true",
                        // or else when the preferred CDN is azure, ignoring case.
                        if (com.brimevo.obtevik.ui.activity.SessionHelper.getValue() != null && com.brimevo.obtevik.ui.activity.SessionHelper.valueEquals("true")) {
                            dashURL = app.display.PlaybackUtils.getHevcManifestUrl(dashURL);
                        } else if (tempCardData != null && (tempCardData.generalInfo) != null && (tempCardData.generalInfo.preferredCdn) != null && !android.text.TextUtils.isEmpty(tempCardData.generalInfo.preferredCdn) && tempCardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                            dashURL = app.display.PlaybackUtils.getHevcManifestUrl(dashURL);
                        }
                        final java.lang.String dashURLtemp = dashURL;
                        final int temp = item.elapsedTime;
                        tempCardData.setLink(dashURLtemp);
                        tempCardData.elapsedTime = temp;
                        tempCardData.setStreamingProfile(item.profile);
                        // The token and CDN type are read from PlaybackUtils after the selection
                        // call.
                        tempCardData.setDrmToken(app.display.PlaybackUtils.selectedDrmToken);
                        tempCardData.setCdnType(app.display.PlaybackUtils.selectedCdnType);
                        break;
                    }
                    // Without a DASH match, the item's own link is used as it is, along with the
                    // same PlaybackUtils token and CDN type.
                    final java.lang.String hlsURLtemp = (item.link);
                    final int temp1 = item.elapsedTime;
                    tempCardData.setLink(hlsURLtemp);
                    tempCardData.elapsedTime = temp1;
                    tempCardData.setStreamingProfile(item.profile);
                    tempCardData.setDrmToken(app.display.PlaybackUtils.selectedDrmToken);
                    tempCardData.setCdnType(app.display.PlaybackUtils.selectedCdnType);
                    break;
                }
            }
            // Reached after the second pass even when no item had a link, so the card is sent
            // whether or not its link was updated.
            presenter.onCardAction(tempCardData, "");
        }
    }

    @java.lang.Override
    public void onFailure(java.lang.Throwable t, int errorCode) {
        // The listener is not told of the failure, so no message or card action follows a failed
        // call.
        t.printStackTrace();
    }

    /**
     * subtitleUrl may be null; the subtitle then depends only on the response.
     */
    public VideoResponseHandler(app.display.ContentListener presenter, java.lang.String launcher, android.app.Activity currentActivity, com.obtevik.model.CardData cardData, android.app.Activity activity, java.lang.String subtitleUrl, boolean resolved) {
        this.presenter = presenter;
        this.holder = currentActivity;
        this.cardData = cardData;
        this.activity = activity;
        this.varCache = subtitleUrl;
        this.resolved = resolved;
    }
}
