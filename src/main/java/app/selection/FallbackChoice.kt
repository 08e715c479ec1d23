package app.selection

class FallbackChoice(@JvmField val type: Int, @JvmField val exclusionDurationMs: Long)
