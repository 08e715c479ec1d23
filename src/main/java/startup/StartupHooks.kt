package startup

import app.display.PlaybackUtils

object StartupHooks {
    /** After the splash's TV properties request, as the deep-link start does: the device's IP details (its country). */
    @JvmStatic
    fun onPropertiesRequested() {
        PlaybackUtils.fetchIpAddress()
    }
}
