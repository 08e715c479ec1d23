/*
 * Empty interface declaring no methods, so implementing it adds nothing.
 */
package com.brimevo.obtevik.ui.fragment;

public interface PlaybackUpdateHolder {
}
