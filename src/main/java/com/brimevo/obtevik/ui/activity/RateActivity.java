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

import androidx.leanback.app.n0_2;
import androidx.leanback.widget.n1_2;

import app.callbacks.DispatchHandler;
import app.res.ResIds;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

/**
 * Shows a single guided step asking for a rating, with a submit and a cancel action.
 */
public class RateActivity extends Activity {

    public static final int DEFAULT_ACTION = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragments on
        // its own.
        if (null == savedInstanceState) {
            FragmentManager fm = getFragmentManager();
            RateGuidedStepFragment fragment = new RateGuidedStepFragment(0);

            // The guided step fragment is kept under a tag so an already
            // shown step can be found again.
            final String fragTag = "leanBackGuidedStepFragment";
            // An existing step shown under the same tag decides the style and which views are
            // shared.
            Fragment taggedFragment = fm.findFragmentByTag(fragTag);
            n0_2 currentFragment = taggedFragment instanceof n0_2 ? (n0_2) taggedFragment : null;
            boolean hasFrag = currentFragment != null;
            if (Build.VERSION.SDK_INT < 23 && !hasFrag) {
                // In API <= 22 the guidance views are themed by Views, so an
                // empty placeholder fragment is put into the container first.
                fm.beginTransaction()
                        .replace(android.R.id.content, new n0_2.a_2(0), fragTag)
                        .commit();
            }

            FragmentTransaction transaction = fm.beginTransaction();
            // Style 1 (entrance) for the first guided step, style 0 (default) otherwise.
            final int uiStyle = hasFrag ? 0 : 1;
            Bundle currentArguments = fragment.getArguments();
            // Missing arguments or a missing key count as entrance style 1, the same default used
            // when reading the applied style below.
            int previousStyle = currentArguments == null ? 1 : currentArguments.getInt("uiStyle", 1);
            boolean createdArguments = false;
            Bundle styleArguments = fragment.getArguments();
            // Arguments are created only when absent; existing ones are updated in place and not
            // replaced.
            if (styleArguments == null) {
                styleArguments = new Bundle();
                createdArguments = true;
            }
            styleArguments.putInt("uiStyle", uiStyle);
            if (createdArguments) {
                fragment.setArguments(styleArguments);
            }
            // Runs only when the stored style actually changed.
            if (uiStyle != previousStyle) {
                fragment.h();
            }
            Bundle appliedArguments = fragment.getArguments();
            int appliedStyle = appliedArguments == null ? 1 : appliedArguments.getInt("uiStyle", 1);
            String backStackName;
            // The back-stack name is the style prefix plus the class name, e.g.
            // "GuidedStepEntrance" +
            // "com.brimevo.obtevik.ui.activity.RateActivity$RateGuidedStepFragment"; any other
            // style gives an empty name.
            if (appliedStyle == 0) {
                backStackName = "GuidedStepDefault".concat(RateGuidedStepFragment.class.getName());
            } else if (appliedStyle == 1) {
                backStackName = "GuidedStepEntrance".concat(RateGuidedStepFragment.class.getName());
            } else {
                backStackName = "";
            }
            transaction.addToBackStack(backStackName);
            // Shared elements are added only when a previous step is on screen.
            if (currentFragment != null) {
                // Share the views of the step already shown with the new one.
                View view = currentFragment.getView();
                n0_2.a(transaction, view.findViewById(ResIds.action_fragment_root),
                        "action_fragment_root");
                n0_2.a(transaction, view.findViewById(ResIds.action_fragment_background),
                        "action_fragment_background");
                n0_2.a(transaction, view.findViewById(ResIds.action_fragment), "action_fragment");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_root),
                        "guidedactions_root");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_content),
                        "guidedactions_content");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_list_background),
                        "guidedactions_list_background");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_root2),
                        "guidedactions_root2");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_content2),
                        "guidedactions_content2");
                n0_2.a(transaction, view.findViewById(ResIds.guidedactions_list_background2),
                        "guidedactions_list_background2");
            }
            // The step is added under the same tag, so a later lookup by that tag finds it.
            transaction.replace(android.R.id.content, fragment, fragTag).commit();
        }
    }

    /**
     * Because super is not called, steps on the back stack are never popped one by one.
     */
    @Override
    public final void onBackPressed() {
        // Finish this activity when going back
        finish();
    }

    /**
     * Appends one action; the id is what g() switches on, where 0 submits and 1 cancels.
     */
    public static void addAction(long id, String title, ArrayList actions) {
        n1_2 action = new n1_2(0L);
        action.a = id;
        action.c = title;
        action.g = null;
        action.d = "";
        action.h = null;
        action.b = null;
        // 524289 = TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_NO_SUGGESTIONS
        action.i = 524289;
        action.j = 524289;
        action.k = 1;
        action.l = 1;
        action.f = 112;
        actions.add(action);
    }



    /**
     * The rating step: e() gives its background, f() its guidance and d() its actions.
     */
    public static class RateGuidedStepFragment extends n0_2 {

        public RateGuidedStepFragment() {}

        /**
         * The int argument is ignored; this behaves like the no-argument constructor.
         */
        public RateGuidedStepFragment(int i) {}

        @Override
        public final View e(LayoutInflater inflater, ViewGroup container) {
            // By default, a guided step has no background.
            // Provide one through a simple View.
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_canyon));
            return imageView;
        }

        @Override
        public final DispatchHandler f() {
            // Create guidance
            String title = "Rate Bahubali";
            String description = "Did you enjoy Bahubali?";
            Drawable icon = getActivity().getDrawable(R.drawable.ic_play_action_normal);
            // The guidance uses a fixed title and description.
            return new DispatchHandler(2, title, description);
        }

        @Override
        public final void d(ArrayList actions) {
            // Labels come from string resources, so they follow the device locale.
            String submitRating = getActivity().getResources().getString(R.string.submit);
            String cancelRating = getActivity().getResources().getString(R.string.cancel);
            // Add main actions.
            addAction(0L, submitRating, actions);

            addAction(1L, cancelRating, actions);

        }

        @Override
        public final void g(n1_2 action) {
            // The id is cast to int; d() only creates ids 0 and 1.
            switch ((int) action.a) {
                case 0:
                    // Submit opens the similar-movies screen and leaves this activity open behind
                    // it.
                    Intent i = new Intent(getActivity(),RatingSimilarMoviesActivity.class);
                    getActivity().startActivity(i);
                    break;
                case 1:
                    // Cancel closes the whole activity, not just the step.
                    getActivity().finish();
                    break;
                default:
                    Log.w("RateActivity", "Action is not defined");
            }
        }
    }
}
