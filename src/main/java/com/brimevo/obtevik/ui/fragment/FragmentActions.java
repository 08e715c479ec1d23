/*
 * Declares show, hide and reset operations for an implementer's controls and state.
 */
package com.brimevo.obtevik.ui.fragment;

public interface FragmentActions  {
    void showControls();
    void hideControls();
    void resetState();
}
