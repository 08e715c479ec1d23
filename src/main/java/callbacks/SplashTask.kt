package callbacks

import com.brimevo.obtevik.ui.activity.SPlashActivity

// kind 11: fetch the web-view URL again (the step after the intro video)
class SplashTask(val activity: SPlashActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            11 -> activity.fetchWebViewUrl()
        }
    }
}
