/*
 * Callback contract with one argumentless method, onAction, that triggers a single action.
 */
package com.brimevo.obtevik.ui.fragment;

public interface ActionListener {
    void onAction();
}
