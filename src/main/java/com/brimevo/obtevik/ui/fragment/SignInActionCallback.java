/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.brimevo.obtevik.ui.fragment;

public interface SignInActionCallback {
}
