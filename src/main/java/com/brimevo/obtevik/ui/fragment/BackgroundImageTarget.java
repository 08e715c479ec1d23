/*
 * Glide target that paints a loaded image as the background of a given RelativeLayout, with
 * behavior chosen by type. For type 0 the fragment is an AmazonInAppPurchaseFragment: a loaded
 * bitmap becomes the background, and a failed load falls back to a fixed purchase background; both
 * steps are skipped if the fragment has no activity or the layout is null. Any other type expects
 * a NonPremiumUserFragmnet and reacts only to a successful load.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.suntv.sunnxt.R;

import com.bumptech.glide.request.transition.Transition;

public final class BackgroundImageTarget extends com.bumptech.glide.request.target.CustomTarget {

    /**
     * Cast according to type inside the callbacks, so a fragment of the wrong class for its type
     * throws ClassCastException when Glide calls back.
     */
    public final Fragment fragment;
    public final RelativeLayout layout;
    /**
     * 0 selects the in-app purchase handling; every other value takes the default branches.
     */
    public final int type;

    public BackgroundImageTarget(Fragment fragment, RelativeLayout layout, int type) {
        this.type = type;
        this.fragment = fragment;
        this.layout = layout;
    }

    private void applyDrawable(Drawable drawable) {
    }

    private void applyFallbackDrawable(Drawable drawable) {
    }

    /**
     * Nothing is undone here, so the layout keeps whatever background was last set when the load
     * is cleared.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // Only type 0 has a fallback; other types keep their current background after a failure.
        switch (this.type) {
            case 0:
                Fragment purchaseFragment = (AmazonInAppPurchaseFragment) this.fragment;
                // A detached fragment returns a null activity, so this check leaves the background
                // unchanged instead of throwing.
                if (purchaseFragment.getActivity() != null && purchaseFragment.getActivity().getResources() != null) {
                    View view = this.layout;
                    if (view != null) {
                        view.setBackground(purchaseFragment.getActivity().getResources().getDrawable(R.drawable.smart_tv_inapp_purchase_background));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        switch (this.type) {
            case 0:
                // Glide passes the resource as Object; the load must produce a Bitmap or this cast
                // throws.
                Bitmap bitmap = (Bitmap) resource;
                Fragment amazonInAppPurchaseFragment = (AmazonInAppPurchaseFragment) this.fragment;
                if (amazonInAppPurchaseFragment.getActivity() != null && amazonInAppPurchaseFragment.getActivity().getResources() != null) {
                    View view = this.layout;
                    if (view != null) {
                        view.setBackground(new BitmapDrawable(amazonInAppPurchaseFragment.getActivity().getResources(), bitmap));
                    }
                }
                break;
            default:
                // This branch has no activity or layout check, so it needs the fragment attached
                // and a non-null layout when the bitmap arrives.
                BitmapDrawable bannerDrawable = new BitmapDrawable(((NonPremiumUserFragmnet) this.fragment).getActivity().getResources(), (Bitmap) resource);
                this.layout.setBackground(bannerDrawable);
                break;
        }
    }
}
