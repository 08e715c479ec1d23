/*
 * An empty interface with no methods, so implementing it requires nothing.
 */
package com.brimevo.obtevik.ui.fragment;

public interface ScreenEventListener {
}
