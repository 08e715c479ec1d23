package app.requests

import android.content.Context

class RequestConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: Any?,
    @JvmField val noBackup: Boolean,
    @JvmField val allowDataLoss: Boolean,
)

interface RequestHandle {
    val name: String?
}

interface RequestFactory {
    fun createRequest(config: RequestConfig): RequestHandle
}
