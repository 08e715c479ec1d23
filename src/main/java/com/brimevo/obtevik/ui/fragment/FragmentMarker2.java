/*
 * An empty marker interface that declares no methods or constants.
 */
package com.brimevo.obtevik.ui.fragment;

public interface FragmentMarker2 {
}
