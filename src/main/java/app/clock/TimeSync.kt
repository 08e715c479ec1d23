package app.clock

import android.os.SystemClock

// Wall-clock offset against the elapsed-realtime clock, computed once.
object TimeSync {
    @JvmField val loadLock = Any()
    @JvmField val valueLock = Any()
    @JvmField var initialized = false
    @JvmField var offsetMs = 0L

    @JvmStatic
    fun fetchOffsetMs(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()
}
