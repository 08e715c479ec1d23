package startup

object StartupHooks {
    @JvmStatic
    var propertiesRequests = 0

    @JvmStatic
    fun onPropertiesRequested() {
        propertiesRequests++
    }
}
