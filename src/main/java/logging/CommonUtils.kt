package logging

import android.util.Log
import device.DeviceInfoData
import app.playback.LogLevelMapping
import app.playback.ViewState
import util.SizeFactory
import java.util.Random
import java.util.concurrent.Callable

object CommonUtils {
    /**
     * Until this is set, and ViewState.logger is non-null, logDebug and logInfo write nothing.
     */
    var loggingEnabled = false

    fun logDebug(tag: String?, msg: String) {
        if (loggingEnabled && ViewState.logger != null) {
            // Priority 3 goes through the level table; only level 2 is written
            when(LogLevelMapping.levelMap[SizeFactory.ordinalOf(3)]) {
                2 -> Log.w(tag, msg, null)
            }
        }
    }

    // Returns the value, or the factory's result when the value is null.
    fun <T> lazyGet(value: T?, factory: Callable<T>): T =
            value ?: try {
                factory.call()
            } catch (e: Exception) {
                // The factory runs on every call with a null value, since nothing is cached. Its
                // exception becomes the cause.
                throw RuntimeException("lazyGet: factory threw an exception", e)
            }

    /**
     * UUID generator
     */
    fun randomUuid(): String {
        val random = Random()
        var uuid: String = ""
        val uuidTemplate = "xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx"

        for (x in 0 until uuidTemplate.length) {

            // A digit is drawn for every position, but only 'x' and 'y' use it. Dashes and the '4'
            // are copied as they are.
            val r = random.nextInt(16)
            // 'y' keeps the low two bits of r and sets the top bit, giving 8 to b. For example, r
            // = 13 gives 9.
            val v = when (uuidTemplate.get(x)) {
                'x' -> uuid + Integer.toHexString(r)
                'y' -> uuid + Integer.toHexString(r and 0x3 or 0x8)
                else -> uuid + uuidTemplate.get(x)
            }
            uuid = v
        }
        return uuid
    }

    fun logInfo(tag: String?, msg: String) {
        if (loggingEnabled && ViewState.logger != null) {
            // Priority 4 goes through the level table; only level 2 is written
            when(LogLevelMapping.levelMap[SizeFactory.ordinalOf(4)]) {
                2 -> Log.w(tag, msg, null)
            }
        }
    }

    fun logException(t: Throwable?, tag: String?, msg: String?, map: DeviceInfoData?) {
        // Does nothing.
    }

}
