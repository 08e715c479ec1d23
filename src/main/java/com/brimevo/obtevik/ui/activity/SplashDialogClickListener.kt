/*
 * Handles a splash dialog button: type 0 opens a store listing through a market URI, and any other
 * type closes the splash activity.
 */
package com.brimevo.obtevik.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class SplashDialogClickListener(activity: SPlashActivity, type: Int) : DialogInterface.OnClickListener {
    val type: Int;
    val activity: SPlashActivity;

    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.tvapp")))
            1 -> activity.finish()
            else -> activity.finish()
        }

    }

    init {
        this.activity = activity;
        this.type = type;
    }
}
