/*
 * A self-rescheduling Runnable that rotates the images shown by a PausedOverlayFragment. Each run
 * picks the item after fragment.currentIndex, wrapping to the start. It loads that item's cover
 * image into auxImage and its title image into a RotatingImageTarget, saves the new index and
 * reposts itself on the fragment's handler after 20 seconds. kind 0 reads the items as
 * ScreenSaverModel and any other kind reads them as CardData. Rotation ends on the first run that
 * finds the fragment detached or without a context, because that run does not repost.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obtevik.model.CardData;
import com.obtevik.model.ScreenSaverModel;


import java.util.ArrayList;

public final class CarouselRotationTask implements Runnable {
    /**
     * Chooses the branch in run and is passed on as 0 or 1 to RotatingImageTarget, so it must
     * match the element type of items.
     */
    public final int kind;
    public final PausedOverlayFragment fragment;
    /**
     * Must not be empty: the next index is taken modulo its size, and a size of 0 divides by zero.
     */
    public final ArrayList items;
    public final Context context;
    public final AccelerateDecelerateInterpolator interpolator;

    public CarouselRotationTask(PausedOverlayFragment pausedOverlayFragment, ArrayList arrayList, Context context, AccelerateDecelerateInterpolator accelerateDecelerateInterpolator, int kind) {
        this.kind = kind;
        this.fragment = pausedOverlayFragment;
        this.items = arrayList;
        this.context = context;
        this.interpolator = accelerateDecelerateInterpolator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PausedOverlayFragment pausedOverlayFragment = this.fragment;
                // A detached fragment or one with no context ends the loop, because nothing is
                // posted again.
                if (pausedOverlayFragment.isAdded() && pausedOverlayFragment.getContext() != null) {
                    // Worked example: with currentIndex 4 and 5 items, (4 + 1) % 5 = 0, so
                    // rotation wraps back to the first item.
                    int nextIndex = (pausedOverlayFragment.currentIndex + 1) % this.items.size();
                    ScreenSaverModel screenSaverModel = (ScreenSaverModel) this.items.get(nextIndex);
                    // An item with a null or empty cover poster leaves auxImage showing the
                    // previous item's cover.
                    if (screenSaverModel.getCoverposter() != null && !screenSaverModel.getCoverposter().isEmpty()) {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(screenSaverModel.getCoverposter()).fitCenter()).into(pausedOverlayFragment.auxImage);
                    }
                    if (screenSaverModel.getContenttitleimage() != null && screenSaverModel.getContenttitleimage() != "" && !screenSaverModel.getContenttitleimage().isEmpty()) {
                        String contenttitleimage = screenSaverModel.getContenttitleimage();
                        int length = contenttitleimage.length();
                        int i = 0;
                        // Load the title image only when the link is not blank
                        while (i < length) {
                            int codePointAt = contenttitleimage.codePointAt(i);
                            if (!Character.isWhitespace(codePointAt)) {
                                // The request uses the untrimmed link; the scan only decides
                                // whether a request is made at all.
                                com.bumptech.glide.RequestBuilder titleRequest = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(screenSaverModel.getContenttitleimage()).fitCenter();
                                titleRequest.into(new RotatingImageTarget(this, 0));
                                // Stops the scan after the first non-whitespace code point, so at
                                // most one title request is started per run.
                                break;
                            }
                            i += Character.charCount(codePointAt);
                        }
                    }
                    // The index is saved even when neither image was requested, so an item without
                    // images still uses up its 20-second slot.
                    pausedOverlayFragment.currentIndex = nextIndex;
                    // The same Runnable instance is reposted, so removing it from the handler
                    // stops the rotation.
                    pausedOverlayFragment.handler.postDelayed(this, 20000L);
                    return;
                }
                return;
            }
            default: {
                PausedOverlayFragment pausedOverlayFragment = this.fragment;
                if (pausedOverlayFragment.isAdded() && pausedOverlayFragment.getContext() != null) {
                    int nextIndex = (pausedOverlayFragment.currentIndex + 1) % this.items.size();
                    CardData cardData = (CardData) this.items.get(nextIndex);
                    // Prefers the "coverposterimage" link and falls back to "coverposter" when
                    // that link is null or empty. For example, a card with only "coverposter" set
                    // shows that image.
                    String coverImage = (cardData.getImageLink("coverposterimage") == null || cardData.getImageLink("coverposterimage").isEmpty()) ? cardData.getImageLink("coverposter") : cardData.getImageLink("coverposterimage");
                    String titleImage = cardData.getImageLink("contenttitleimage");
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(coverImage).fitCenter()).into(pausedOverlayFragment.auxImage);
                    com.bumptech.glide.RequestBuilder titleRequest = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(titleImage).fitCenter();
                    titleRequest.into(new RotatingImageTarget(this, 1));
                    pausedOverlayFragment.currentIndex = nextIndex;
                    pausedOverlayFragment.handler.postDelayed(this, 20000L);
                    return;
                }
                return;
            }
        }
    }
}
