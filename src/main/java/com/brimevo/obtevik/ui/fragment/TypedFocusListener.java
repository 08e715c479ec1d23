/*
 * Focus listener that, when a view gains focus, shows the episodes panel of a
 * PlaybackControlsFragment and calls hideGrid on it. It does this only if the panel already has a
 * view and the episodes button is not showing the loading string. Codes 0, 1 and 2 run identical
 * logic. Any other code, and any loss of focus, leaves the screen unchanged.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.View;

import com.suntv.sunnxt.R;

public final class TypedFocusListener implements View.OnFocusChangeListener {

    /**
     * Selects which focus behaviour this listener runs.
     */
    public final int mType;

    /**
     * The target of this listener, which varies with type.
     */
    public final Object mTarget;

    /**
     * Constructs the listener with the given values.
     *
     * @param target The target of the listener, which varies with type.
     * @param action Selects which focus behaviour the listener runs.
     */
    public TypedFocusListener(Object target, int action) {
        mType = action;
        mTarget = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // mTarget is stored as Object and cast on each call, so for codes 0 to 2 it must be a
        // PlaybackControlsFragment or every focus gain throws ClassCastException.
        switch (mType) {
            case 0:
                if (hasFocus) {
                    // The null view check runs first and short-circuits the text check. The text
                    // comparison ignores case and needs the fragment attached, because
                    // getActivity() is dereferenced. While the button reads the loading string,
                    // the panel stays hidden and the grid stays as it is.
                    if (((PlaybackControlsFragment) mTarget).episodesFragment.getView() != null
                            && !((PlaybackControlsFragment) mTarget).episodesButton.getText().toString()
                            .equalsIgnoreCase(((PlaybackControlsFragment) mTarget).getActivity().getResources().getString(R.string.loading_txt))) {
                        ((PlaybackControlsFragment) mTarget).episodesFragment.getView().setVisibility(View.VISIBLE);
                        ((PlaybackControlsFragment) mTarget).hideGrid();
                    }
                }
                break;
            case 1:
                if (hasFocus) {
                    if (((PlaybackControlsFragment) mTarget).episodesFragment.getView() != null
                            && !((PlaybackControlsFragment) mTarget).episodesButton.getText().toString()
                            .equalsIgnoreCase(((PlaybackControlsFragment) mTarget).getActivity().getResources().getString(R.string.loading_txt))) {
                        ((PlaybackControlsFragment) mTarget).episodesFragment.getView().setVisibility(View.VISIBLE);
                        ((PlaybackControlsFragment) mTarget).hideGrid();
                    }
                }
                break;
            case 2:
                if (hasFocus) {
                    if (((PlaybackControlsFragment) mTarget).episodesFragment.getView() != null
                            && !((PlaybackControlsFragment) mTarget).episodesButton.getText().toString()
                            .equalsIgnoreCase(((PlaybackControlsFragment) mTarget).getActivity().getResources().getString(R.string.loading_txt))) {
                        ((PlaybackControlsFragment) mTarget).episodesFragment.getView().setVisibility(View.VISIBLE);
                        ((PlaybackControlsFragment) mTarget).hideGrid();
                    }
                }
                break;
        }
    }
}
