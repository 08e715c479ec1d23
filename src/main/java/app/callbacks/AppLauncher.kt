package app.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppLauncher {
    @JvmStatic
    fun launchApp(packageName: String, context: Context) {
        val pm = context.packageManager
        val intent = pm.getLeanbackLaunchIntentForPackage(packageName) ?: pm.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
