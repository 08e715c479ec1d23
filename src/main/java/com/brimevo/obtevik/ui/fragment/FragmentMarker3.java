/*
 * Declares an empty marker interface that has no methods.
 */
package com.brimevo.obtevik.ui.fragment;

public interface FragmentMarker3 {
}
