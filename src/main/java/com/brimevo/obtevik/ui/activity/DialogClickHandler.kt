/*
 * Dialog button handler for DeeplinkActivity whose type decides between closing the activity,
 * opening a store listing and closing every task of the app.
 */
package com.brimevo.obtevik.ui.activity

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

// type: 0 = finish(), 1 = open the store listing, other = finish and remove all app tasks
class DialogClickHandler(val activity: DeeplinkActivity, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> activity.finish()
            // The market: scheme is handed to whichever app resolves it. The dialog does not close
            // the activity here.
            1 -> activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.suntv.sunnxt")
                )
            )
            else -> {
                val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Each app task is finished and removed, which ends the app's tasks rather than
                // only this activity.
                for (task in am.appTasks) {
                    task.finishAndRemoveTask()
                }
            }
        }
    }
}
