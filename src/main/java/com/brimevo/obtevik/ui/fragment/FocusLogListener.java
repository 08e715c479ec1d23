/*
 * Receives every global focus change in a view tree and looks at both the view losing focus and
 * the view gaining it, skipping whichever side is null.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FocusLogListener implements ViewTreeObserver.OnGlobalFocusChangeListener
{
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus){
            if(oldFocus != null){
                oldFocus.toString();
            }
            if(newFocus != null){
                newFocus.toString();
            }
    }
}
