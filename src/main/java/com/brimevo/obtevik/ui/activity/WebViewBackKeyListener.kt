/*
 * Key listener for a WebView that steps back through the page history when Back is pressed and
 * consumes that event.
 */
package com.brimevo.obtevik.ui.activity

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

class WebViewBackKeyListener : View.OnKeyListener {

    @Override
    override fun onKey(view: View?, event: Int, keyEvent: KeyEvent?): Boolean {
        // Only ACTION_DOWN is handled, so the matching key-up returns false.
        if (keyEvent!!.getAction() == KeyEvent.ACTION_DOWN) {
            val webView: WebView = view as WebView
            if (event == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return false
    }

}
