package binding

import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

class BoundService(val context: Context, val connection: ServiceConnection, val binder: IBinder?) {
    fun unbind() {
        context.unbindService(connection)
    }
}
