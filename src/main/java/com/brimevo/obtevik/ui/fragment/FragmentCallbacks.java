/*
 * Declares an empty public interface in this package; it has no members.
 */
package com.brimevo.obtevik.ui.fragment;

public interface FragmentCallbacks {
}
