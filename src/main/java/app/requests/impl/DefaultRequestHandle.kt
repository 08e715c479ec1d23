package app.requests.impl

import android.content.Context
import app.requests.RequestHandle

class DefaultRequestHandle(
    @JvmField val context: Context,
    override val name: String?,
    @JvmField val callback: Any?,
    @JvmField val noBackup: Boolean,
    @JvmField val allowDataLoss: Boolean,
) : RequestHandle
