/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.brimevo.obtevik.ui.fragment;

public interface Marker {
}
