package common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import binding.BoundService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun bindService(context: Context, intent: Intent): BoundService = suspendCancellableCoroutine { cont ->
    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (cont.isActive) cont.resume(BoundService(context, this, service))
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        cont.resumeWithException(IllegalStateException("service not found: " + intent))
    } else {
        cont.invokeOnCancellation { context.unbindService(connection) }
    }
}
