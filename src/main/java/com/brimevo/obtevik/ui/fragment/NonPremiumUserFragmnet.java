/*
 * Builds the upgrade screen for users without a premium plan, choosing between two layouts by a
 * boolean read from the fragment arguments. With the flag set, it uses fixed string resources,
 * colors the web address inside the portal text and hides the subtitle and details. Otherwise it
 * shows default portal text first. When the preference "default_pref_update_text" holds JSON, it
 * replaces titles, texts and icons with values parsed by Gson into PremiumUpdateText, loading
 * icons through Glide with bundled drawables as fallback. Both paths wire the close button to the
 * same listener.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obtevik.model.PremiumUpdateText;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NonPremiumUserFragmnet extends Fragment {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailsView;
    public boolean isNammaflix;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmnet_non_premium_layout, container, false);

        // Keeps this fragment instance across configuration changes, so fields such as the flag
        // survive a recreated activity.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // Without arguments, or without the key, the flag stays false and the second layout is
            // used.
            isNammaflix = arguments.getBoolean("IS_NAMMAFLIX", false);
        }

        RelativeLayout topView = rootView.findViewById(R.id.non_iap_top_view);
        titleView = rootView.findViewById(R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
        detailsView = rootView.findViewById(R.id.iap_details);
        RelativeLayout nonIapLayout = rootView.findViewById(R.id.non_iap_layout);

        ImageView mobileImageView = rootView.findViewById(R.id.non_iap_premium_mobile_imageview);
        TextView mobileTextView = rootView.findViewById(R.id.non_iap_premium_mobile_textview);
        ImageView portalImageView = rootView.findViewById(R.id.non_iap_premium_portal_imageview);
        TextView portalTextView = rootView.findViewById(R.id.non_iap_premium_portal_textview);

        Button buttonFinish = rootView.findViewById(R.id.non_iap_premium_close_button);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Typeface.createFromAsset throws a RuntimeException if either font file is missing from
        // the assets.
        subtitleView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/sf_pro_display_medium.ttf"));
        detailsView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

        mobileTextView.setTypeface(Typeface.DEFAULT_BOLD);
        portalTextView.setTypeface(Typeface.DEFAULT_BOLD);

        if (isNammaflix) {
            titleView.setTextSize(34.0F);
            titleView.setPadding(120, 24, 120, 24);
            titleView.setText(R.string.nammaflix_sub);
            String portalText = getString(R.string.nnammaflix_non_premium_portal_text);
            SpannableString spannableString = new SpannableString(portalText);
            // The colored span runs 44 characters from where the address starts. The resource text
            // must contain that exact address, or indexOf returns -1 and setSpan throws
            // IndexOutOfBoundsException. The text must also reach at least 44 characters past that
            // point.
            int urlStartIndex = portalText.indexOf("https://www.streaming.example/payment/subscription/");
            spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red_brand_color)), urlStartIndex, urlStartIndex + 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            portalTextView.setText(spannableString);
            subtitleView.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
        } else {

            // Set first so the portal text appears even when no stored JSON exists. The span
            // colors characters 6 up to 51, so the string must be at least 51 characters long or
            // setSpan throws.
            SpannableString nonIapPremiumPortaltext = new SpannableString(getActivity().getResources().getString(R.string.non_iap_premium_portal_text));
            nonIapPremiumPortaltext.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.rating_btn_select)), 6, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            portalTextView.setText(nonIapPremiumPortaltext);

            Gson gson = new Gson();
            // Gson returns null for a null or empty stored string, which skips the block and keeps
            // the defaults above; malformed JSON throws JsonSyntaxException instead.
            PremiumUpdateText premiumText = gson.fromJson(ObtevikPrefs.getInstance().getStringPref("default_pref_update_text"), PremiumUpdateText.class);
            if (premiumText != null) {
                titleView.setText(premiumText.headertitle);
                subtitleView.setText(premiumText.headersubtext);

                // The first 8 characters are enlarged to the textsize_24 dimension, so headerstext
                // must be non-null and at least 8 characters long.
                SpannableString spannableText = new SpannableString(premiumText.headerstext);
                spannableText.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textsize_24)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailsView.setText(spannableText);
                mobileTextView.setText(premiumText.mobilelogintext);

                // A null portallogintext falls back to the resource text, and the same 6-to-51
                // span rule applies to whichever string is used.
                nonIapPremiumPortaltext = new SpannableString(premiumText.portallogintext != null ? premiumText.portallogintext : getActivity().getResources().getString(R.string.non_iap_premium_portal_text));
                nonIapPremiumPortaltext.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.rating_btn_select)), 6, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                portalTextView.setText(nonIapPremiumPortaltext);
                premiumText.premiumbackgroundimage = "";

                if (!TextUtils.isEmpty(premiumText.premiumbackgroundimage)) {
                    com.bumptech.glide.RequestBuilder backgroundRequest = Glide.with(getActivity()).asBitmap().centerCrop()
                            .load(premiumText.premiumbackgroundimage)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    backgroundRequest.into(new BackgroundImageTarget(this, topView, 1));
                } else {
                    topView.setBackground(getActivity().getResources().getDrawable(R.drawable.smart_tv_inapp_purchase_background));
                }

                // Each icon shows its bundled drawable as a placeholder while the remote image
                // loads, and is set directly when no address is given. DiskCacheStrategy.ALL
                // caches both the source and the decoded image.
                if (!TextUtils.isEmpty(premiumText.premiummobileicon)) {
                    Glide.with(getActivity()).load(premiumText.premiummobileicon)
                            .placeholder(R.drawable.mobile_icon)
                            .centerCrop()
                            .dontTransform()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mobileImageView);
                } else {
                    mobileImageView.setImageResource(R.drawable.mobile_icon);
                }

                if (!TextUtils.isEmpty(premiumText.premiumdesktopicon)) {
                    Glide.with(getActivity()).load(premiumText.premiumdesktopicon)
                            .placeholder(R.drawable.laptop_icon)
                            .centerCrop()
                            .dontTransform()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(portalImageView);
                } else {
                    portalImageView.setImageResource(R.drawable.laptop_icon);
                }
            }
        }

        // The same listener, built with this fragment and code 16, serves both layouts.
        buttonFinish.setOnClickListener(new androidx.appcompat.app.ViewClickListener(this, 16));
        return rootView;
    }
}
