/*
 * Serves VideoPlaybackActivity as a Retrofit callback, an EPG results listener and an error
 * listener at once. As a Retrofit callback it branches on callbackType. Type 0 expects an
 * AccountInfo body. Any other value expects a CardVideoResponseContainer, whose first result gives
 * the resume position and the content's creator and rights holder. Both results methods store the
 * whole list as JSON under EPG_LIST. They then set the programme airing now as the current
 * programme name and as the activity's nextCard. Results, failures and responses all write
 * straight into the activity's fields rather than returning values.
 */
package com.brimevo.obtevik.ui.activity;

import com.google.gson.Gson;
import com.obtevik.model.AccountInfo;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.util.ObtevikPrefs;

import app.data.obtevik.ResultsListener;
import app.display.PlaybackUtils;
import app.profile.ErrorListener;

import java.net.CookieManager;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlaybackCallback implements Callback, ResultsListener, ErrorListener {
    /**
     * Selects the Retrofit handling: 0 for the account info request, any other value for the card
     * video response.
     */
    public final int callbackType;
    public final VideoPlaybackActivity activity;

    public PlaybackCallback(VideoPlaybackActivity videoPlaybackActivity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = videoPlaybackActivity;
    }

    private final void handleError(Call<?> call, Throwable th) {
    }

    @Override
    public void onError(int i, Throwable th) {
    }

    @Override
    public final void onResults(List list) {
        // A null or empty list leaves the stored EPG_LIST, the programme name and nextCard
        // untouched.
        if (list != null && list.size() > 0) {
            // The whole list is serialized, including programmes that are not airing now.
            String json = new Gson().toJson(list);
            ObtevikPrefs.getInstance().putStringPref("EPG_LIST", json);
            // Taken once before the loop, so every card is tested against the same instant.
            Date date = new Date();
            // Pick the programme that is airing right now
            for (int i = 0; i < list.size(); i++) {
                CardData cardData = (CardData) list.get(i);
                if (cardData.startDate != null && cardData.endDate != null) {
                    Date parseIsoDate = PlaybackUtils.parseIsoDate(cardData.startDate);
                    Date parseIsoDate2 = PlaybackUtils.parseIsoDate(cardData.endDate);
                    // Both bounds are inclusive, so a card matches when start <= now <= end. The
                    // loop never breaks, so when two cards match, the later one in the list wins.
                    // With cards 10:00–11:00 and 11:00–12:00 and now exactly 11:00, the second
                    // card sets the programme name and nextCard.
                    if (parseIsoDate != null && parseIsoDate2 != null && parseIsoDate.getTime() <= date.getTime()) {
                        if (parseIsoDate2.getTime() >= date.getTime()) {
                            // Stays null when the card has no content or no languages; otherwise
                            // the first listed language picks the alternate title.
                            String language = null;
                            CardDataContent cardDataContent = cardData.content;
                            if (cardDataContent != null) {
                                List<String> languages = cardDataContent.language;
                                if (languages != null) {
                                    if (!languages.isEmpty()) {
                                        language = cardData.content.language.get(0);
                                    }
                                }
                            }
                            String altTitle = cardData.generalInfo.getAltTitle(language);
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.setCurrentProgramName(altTitle);
                            this.activity.nextCard = cardData;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResultsChanged(List list) {
        // Same storing and selection as onResults; if no card in the new list is airing, nextCard
        // keeps its previous value.
        if (list != null && list.size() > 0) {
            String json = new Gson().toJson(list);
            ObtevikPrefs.getInstance().putStringPref("EPG_LIST", json);
            Date date = new Date();
            // Pick the programme that is airing right now
            for (int i = 0; i < list.size(); i++) {
                CardData cardData = (CardData) list.get(i);
                if (cardData.startDate != null && cardData.endDate != null) {
                    Date parseIsoDate = PlaybackUtils.parseIsoDate(cardData.startDate);
                    Date parseIsoDate2 = PlaybackUtils.parseIsoDate(cardData.endDate);
                    if (parseIsoDate != null && parseIsoDate2 != null && parseIsoDate.getTime() <= date.getTime()) {
                        if (parseIsoDate2.getTime() >= date.getTime()) {
                            String language = null;
                            CardDataContent cardDataContent = cardData.content;
                            if (cardDataContent != null) {
                                List<String> languages = cardDataContent.language;
                                if (languages != null) {
                                    if (!languages.isEmpty()) {
                                        language = cardData.content.language.get(0);
                                    }
                                }
                            }
                            String altTitle = cardData.generalInfo.getAltTitle(language);
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.setCurrentProgramName(altTitle);
                            this.activity.nextCard = cardData;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Failures of the account info request are ignored. For the card video request, the
        // progress bar is hidden and the stored position is reset to zero.
        switch (this.callbackType) {
            case 0:
                break;
            default: {
                VideoPlaybackActivity videoPlaybackActivity = this.activity;
                videoPlaybackActivity.hideProgressBar();
                videoPlaybackActivity.currentPositionMs2 = 0.0f;
                break;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        VideoPlaybackActivity videoPlaybackActivity = this.activity;
        switch (this.callbackType) {
            case 0:
                // Only HTTP 200 is handled; any other code or a null response returns without
                // touching the activity.
                if (response == null || response.code() != 200) {
                    return;
                }
                AccountInfo accountInfo = (AccountInfo) response.body();
                if (accountInfo.getUserInfo() != null) {
                    videoPlaybackActivity.getClass();
                    return;
                }
                return;
            default:
                if (response != null && response.body() != null) {
                    CardVideoResponseContainer cardVideoResponseContainer = (CardVideoResponseContainer) response.body();
                    List<CardVideoResponseResult> list = cardVideoResponseContainer.results;
                    if (list != null && list.size() > 0) {
                        // Only the first result is read; any further results are ignored.
                        CardVideoResponseResult cardVideoResponseResult = cardVideoResponseContainer.results.get(0);
                        int elapsedSeconds = cardVideoResponseResult.elapsed_time;
                        // elapsed_time arrives in seconds and is stored in milliseconds, so 90
                        // becomes 90000.
                        videoPlaybackActivity.currentPositionMs2 = elapsedSeconds * 1000;
                        CardData cardData = videoPlaybackActivity.cardData;
                        if (cardData != null) {
                            CookieManager manager = VideoPlaybackActivity.cookieManager;
                            // Both elapsed fields on the current card get the same millisecond
                            // value. This is skipped when the activity has no card, though the
                            // activity's own position above is still set.
                            cardData.elapsedTime = elapsedSeconds * 1000;
                            cardData.elapsed_time = elapsedSeconds * 1000;
                            CardDataContent cardDataContent = cardData.content;
                            CardDataContent cardDataContent2 = cardVideoResponseResult.content;
                            // The creator and rights holder of the first result are copied onto
                            // the current card's content. This step is skipped when either content
                            // object is null.
                            if (cardDataContent != null && cardDataContent2 != null) {
                                cardDataContent.contentCreater = cardDataContent2.contentCreater;
                                cardDataContent.rightsHolder = cardDataContent2.rightsHolder;
                            }
                        }
                    }
                    // The progress bar is hidden on both paths of this branch, with or without
                    // results.
                    videoPlaybackActivity.hideProgressBar();
                    return;
                }
                videoPlaybackActivity.hideProgressBar();
                return;
        }
    }
}
