/*
 * Shows a leanback guided step that asks the user to rate a title, with Submit and Cancel actions.
 * The activity adds the step fragment once, and the fragment supplies the background, guidance
 * text and both actions. Clicks are dispatched by action id: submit opens the similar-movies
 * screen and cancel closes the host. Back finishes the activity.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.suntv.sunnxt.R;

import java.util.ArrayList;

public class RateActivity extends Activity {

    public static final int DEFAULT_ACTION = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the step itself, so adding it again here
        // would stack a second copy.
        if (null == savedInstanceState) {
            FragmentManager fm = getFragmentManager();
            RateGuidedStepFragment fragment = new RateGuidedStepFragment(0);
            // The leanback step is added over the content with its entrance transition.
            GuidedStepFragment.add(fm, fragment, android.R.id.content);
        }
    }

    @Override
    public final void onBackPressed() {
        // Finish this activity when going back
        finish();
    }

    /**
     * Builds an action with the given id and title and an empty description, then appends it;
     * onGuidedActionClicked switches on that id.
     */
    public static void addAction(long id, String title, ArrayList actions) {
        GuidedAction action = new GuidedAction.Builder(null).id(id).title(title).description("").build();
        actions.add(action);
    }



    public static class RateGuidedStepFragment extends GuidedStepFragment {

        /**
         * Fragments are rebuilt through this no-argument constructor when state is restored.
         */
        public RateGuidedStepFragment() {}

        /**
         * The int argument is ignored, so this behaves like the no-argument constructor.
         */
        public RateGuidedStepFragment(int i) {}

        @Override
        public final View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // By default, a guided step has no background.
            // Provide one through a simple View.
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Center-crop fills the whole background and trims the image edges instead of
            // letterboxing.
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_canyon));
            return imageView;
        }

        @Override
        public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            // Create guidance
            String title = "Rate Bahubali";
            String description = "Did you enjoy Bahubali?";
            Drawable icon = getActivity().getDrawable(R.drawable.ic_play_action_normal);
            // The breadcrumb is empty; the icon is shown beside the title and description.
            return new GuidanceStylist.Guidance(title, description, "", icon);
        }

        @Override
        public final void onCreateActions(java.util.List actions, Bundle savedInstanceState) {
            String submitRating = getActivity().getResources().getString(R.string.submit);
            String cancelRating = getActivity().getResources().getString(R.string.cancel);
            // Add main actions.
            addAction(0L, submitRating, (ArrayList) actions);

            // Id 0 is submit and id 1 is cancel, in this display order; the ArrayList cast holds
            // only while the caller passes an ArrayList.
            addAction(1L, cancelRating, (ArrayList) actions);

        }

        @Override
        public final void onGuidedActionClicked(GuidedAction action) {
            // Any other id only logs a warning; submit starts the next screen without finishing
            // this one, so back returns here.
            switch ((int) action.getId()) {
                case 0:
                    getActivity().startActivity(new Intent(getActivity(),RatingSimilarMoviesActivity.class));
                    break;
                case 1:
                    getActivity().finish();
                    break;
                default:
                    Log.w("RateActivity", "Action is not defined");
            }
        }
    }
}
