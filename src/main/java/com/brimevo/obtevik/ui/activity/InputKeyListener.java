/*
 * Handles remote-control keys for two screens, chosen by kind. Kind 0 treats target as the
 * language selection activity: DPAD up returns to the selected language, and sideways moves are
 * blocked. Any other kind treats target as a paused overlay fragment that removes itself on any
 * key-down. Returning true consumes the key, and false lets the view system handle it.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimevo.obtevik.ui.fragment.PausedOverlayFragment;

import app.dispatch.DispatchRunnable;

public final class InputKeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public InputKeyListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // handled starts true, so each return consumes the key unless it is reset below.
        boolean handled = true;
        switch (this.kind) {
            case 0:
                LanguageSelectionActivity activity = (LanguageSelectionActivity) this.target;
                activity.getClass();
                // DPAD up: bring the selected language back into view
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A selectedPosition of -1 means nothing is selected, so DPAD up then falls
                    // through to the left/right check and is passed on.
                    int position = activity.languageAdapter.selectedPosition;
                    if (position != -1) {
                        activity.languageRecyclerView.scrollToPosition(position);
                        // The scroll is requested first, and the follow-up work for that position
                        // is queued on the same view rather than run inline.
                        activity.languageRecyclerView.post(new DispatchRunnable(activity, position, 2));
                        return handled;
                    }
                }
                // Left and right key-downs are consumed so focus cannot move sideways;
                // every other key, and all key-ups, are passed on.
                if ((keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) || event.getAction() != KeyEvent.ACTION_DOWN) {
                    handled = false;
                }
                return handled;
            default:
                PausedOverlayFragment fragment = (PausedOverlayFragment) this.target;
                fragment.getClass();
                // Only key-down dismisses; key-ups return false. The pending runnable is removed
                // first so it cannot fire once the overlay is gone. commitAllowingStateLoss still
                // commits after the activity has saved its state.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Handler handler = fragment.handler;
                    if (handler!=null && fragment.pendingRunnable!=null) {
                        handler.removeCallbacks(fragment.pendingRunnable);
                    }
                    if (fragment.getActivity() != null) {
                        FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                        supportFragmentManager.getClass();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                    // A fragment commit is scheduled, not applied at once, so getActivity is still
                    // available here to make the playback controls visible again.
                    if (fragment.getActivity() instanceof VideoPlaybackActivity) {
                        ((VideoPlaybackActivity) fragment.getActivity()).controllerView.setVisibility(View.VISIBLE);
                    }
                    return handled;
                }
                return false;
        }
    }
}
