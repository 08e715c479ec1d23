/*
 * Receives images loaded by Glide and places them on a screen, with kind choosing both the target
 * type and the resource type. Kinds 0 and 1 wrap a Bitmap for ContentDetailsActivityNew, and kind
 * 2 wraps a Bitmap for TrailersAndMoreActivity. Kind 3 sets a Drawable on a GenreHeaderHolder, and
 * any other kind hands a Drawable to a BackgroundManager. Each branch casts both values, so the
 * caller must pair kind with a matching target and request type.
 */
package com.brimevo.obtevik.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.leanback.app.BackgroundManager;

import app.profile.GenreHeaderHolder;
import com.bumptech.glide.request.transition.Transition;

import java.util.Objects;

public final class ImageTargetCallback extends com.bumptech.glide.request.target.CustomTarget<Object> {

    public final int kind;
    public final Object target;

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Only kind 3 reacts to a failed load, and other kinds leave their views unchanged.
        switch (kind) {
            case 3: {
                GenreHeaderHolder v = (GenreHeaderHolder) target;
                // The channel image is hidden and given the error drawable, which Glide may pass
                // as null.
                v.channelImage.setVisibility(View.GONE);
                v.channelImage.setImageDrawable(errorDrawable);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        switch (kind) {
            case 0:
                Bitmap bitmap = (Bitmap) resource;
                Objects.toString(bitmap);
                ContentDetailsActivityNew contentDetails = (ContentDetailsActivityNew) target;
                // The drawable is stored on the activity even when backgroundImage is still null.
                contentDetails.placeholderDrawable = (new BitmapDrawable(contentDetails.getResources(), bitmap));
                View bgView = contentDetails.backgroundImage;
                if (bgView != null)
                    bgView.setBackground(contentDetails.placeholderDrawable);
                return;
            case 1:
                bitmap = (Bitmap) resource;
                // The older episode screen (a repeat) is served by the details screen.
                ContentDetailsActivityNew episodeDetail = (ContentDetailsActivityNew) target;
                episodeDetail.placeholderDrawable = (new BitmapDrawable(episodeDetail.getResources(), bitmap));
                if (episodeDetail.backgroundImage != null)
                    episodeDetail.backgroundImage.setBackground(episodeDetail.placeholderDrawable);
                return;
            case 2:
                bitmap = (Bitmap) resource;
                TrailersAndMoreActivity moreActivity = (TrailersAndMoreActivity) target;
                moreActivity.placeholderDrawable = (new BitmapDrawable(moreActivity.getResources(), bitmap));
                // posterImage is used without a null check, so it must be set before the image
                // arrives.
                moreActivity.posterImage.setBackground(moreActivity.placeholderDrawable);
                return;
           case 3:
               Drawable drawable = (Drawable) resource;
               GenreHeaderHolder holder = (GenreHeaderHolder) target;
               holder.channelImage.setImageDrawable(drawable);
               return;
           default:
               Drawable drawable2 = (Drawable) resource;
               // Any kind other than 0 to 3 lands here, so an unknown kind must still carry a
               // BackgroundManager target.
               BackgroundManager bgController = (BackgroundManager) target;
               bgController.setDrawable(drawable2);
        }
    }

    /**
     * Clearing does nothing, so a drawable already applied stays on its view.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /**
     * target and kind stay fixed for the life of this callback.
     */
    public ImageTargetCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
