/*
 * Inflates the content details header layout, keeps its title, metadata, description, cast,
 * rating, badge, divider and container views in public fields without setting any content, and
 * fixes the description's width before returning the view.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suntv.sunnxt.R;

/**
 * A fragment for displaying information about the selected content, it's name, rating and description.
 */
public class ContentDetailTopFragment extends Fragment {
    /**
     * All fields stay null until onCreateView runs and are bound again on each new view.
     * hdImageView is bound to a TextView.
     */
    public android.widget.TextView titleView, languageView, releaseYearView, durationView;
    public TextView hdImageView;
    public ImageView ccImageView;
    public TextView genreView, descriptionView, castHeadingView, castView, readMoreView, ratingView;
    public ImageView contentImageView;
    public LinearLayout descriptionSecondRow;
    public ImageView dolbyImageView;
    public View divider1, divider2, divider3;
    public TextView episodeDisplayView;
    public View castLayout;
    public FrameLayout detailsFragmentContainer;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is ignored and the root's own layout_
        // attributes are not applied against it.
        final android.view.View view = inflater.inflate(R.layout.content_details_top_fragment, null);

        titleView = view.findViewById(R.id.content_detail_title);
        languageView = view.findViewById(R.id.content_language);
        releaseYearView = view.findViewById(R.id.content_releaseyear);
        durationView=view.findViewById(R.id.content_duration);
        hdImageView = view.findViewById(R.id.hd_image);
        ccImageView=view.findViewById(R.id.cc_image);
        genreView=view.findViewById(R.id.content_genre);
        descriptionView =view.findViewById(R.id.content_detail_description);
        castLayout = view.findViewById(R.id.cast_layout);
        castHeadingView = view.findViewById(R.id.carddetailbriefdescription_cast_heading);
        castView = view.findViewById(R.id.carddetailbriefdescription_cast);
        readMoreView=view.findViewById(R.id.content_read_more);
        contentImageView= view.findViewById(R.id.content_image);
        descriptionSecondRow = view.findViewById(R.id.details_screen_description_second_row);
        ratingView = view.findViewById(R.id.details_content_rating);
        dolbyImageView = view.findViewById(R.id.details_dolby_image);
        divider1 = view.findViewById(R.id.view1);
        divider2 = view.findViewById(R.id.view2);
        divider3 = view.findViewById(R.id.view3);
        detailsFragmentContainer = view.findViewById(R.id.content_details_fragment);
        episodeDisplayView = view.findViewById(R.id.content_episode_display);
        // The 600 width is in raw pixels, not dp, so its physical size changes with screen
        // density.
        ViewGroup.LayoutParams layoutParams = descriptionView.getLayoutParams();
        layoutParams.width = 600;
        descriptionView.setLayoutParams(layoutParams);
        return view;
    }
}
