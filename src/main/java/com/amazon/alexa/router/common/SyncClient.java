package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.amazon.alexa.router.common.utils.LogTag;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A {@link BaseClient} for synchronous access to a remote service. {@link #getService()} blocks until the
 * connection attempt has finished. See {@link BaseClient} for more information.
 * @param <T> The {@link IInterface} type of the remote service which this class manages.
 */
public class SyncClient<T extends IInterface> extends BaseClient<T> {

    private static final String TAG = LogTag.forClass(SyncClient.class);

    /*
     * This latch is used to handle the underlying implementation of "block until connected or timeout" from
     * Android. Use it like so
     * syncClient.getService() calls latch.await()
     * onServiceConnected() calls latch.countDown()
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * See {@link BaseClient#BaseClient(Context, Intent, String, String, BinderConverter)}
     */
    public SyncClient(Context context, Intent serviceIntent, String requiredServicePermission,
            String requiredClientPermission, BinderConverter<T> binderConverter) {
        super(context, serviceIntent, requiredServicePermission, requiredClientPermission, binderConverter);
    }

    @Override
    public ServiceConnection createServiceConnection() {
        // Each client builds its own connection, and because the class is inner its callbacks
        // count down this client's latch.
        return new SynchronousServiceConnection();
    }

    /**
     * Return the real service
     * Waits indefinitely for this service to be bound.
     * WARNING: THIS BLOCKS! Make sure you know what thread you're calling it on.
     *
     * @return see description
     */
    @Override
    public T getService() {
        try {
            // The latch starts at one, so once any callback counts it down, this and every later
            // call return at once. An interrupted wait yields null.
            latch.await();
            return getRealService();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Return the real service
     * Will wait for this service to be bound as long as the timeout allows.
     * WARNING: THIS BLOCKS! Make sure you know what thread you're calling it on.
     *
     * @param timeout Maximum time to wait
     * @param unit Unit of the timeout
     * @return see description
     */
    public T getService(long timeout, TimeUnit unit) {
        try {
            // The boolean from await is not checked, so getRealService() is called whether the
            // wait finished or timed out.
            latch.await(timeout, unit);
            return getRealService();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Releases waiting callers once the connection attempt has completed or the binding is null.
     */
    public class SynchronousServiceConnection extends BaseClientServiceConnection {

        /**
         * Private, so instances come only from createServiceConnection().
         */
        private SynchronousServiceConnection() {
            super();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // A null binding will never connect, so the binding is released and waiters are woken
            // rather than left blocking on await().
            unbindService();
            latch.countDown();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The base handler runs before the countdown, so woken waiters see whatever it has
            // recorded for this binder.
            super.onServiceConnected(name, binder);
            latch.countDown();
        }

        /**
         * Losing the binding unbinds and wakes any waiters, since it will never connect. A latch
         * already counted down stays open.
         */
        @Override
        public synchronized void onBindingDied(ComponentName name) {
            unbindService();
            latch.countDown();
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName name) {
            unbindService();
        }
    }
}
