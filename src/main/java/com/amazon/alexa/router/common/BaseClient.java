package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.amazon.alexa.router.common.utils.LogTag;

/**
 * A base class that provides functionality for binding to services, providing a strongly typed
 * service object, and handling service binding death.
 *
 * @param <T> The android.os.IInterface type that the service to bind to implements
 */
public abstract class BaseClient<T extends IInterface> {
    private static final String TAG = LogTag.forClass(BaseClient.class);

    private final Context context;
    private final Intent bindIntent;
    private final String bindPermission;
    private final String permissionHeldByService;
    private final BinderConverter<T> binderConverter;
    private volatile ServiceConnection serviceConnection;

    /**
     * bound holds the result of Context.bindService. service is set only when the connection
     * callback delivers a binder.
     */
    private boolean bound = false;
    private T service;

    /**
     * Creates an instance of BaseClient
     *
     * @param context - The context to bind with
     * @param bindIntent - The intent that we are binding with.
     * @param bindPermission - The permission required to bind to the service. Value may be null.
     * @param permissionHeldByService - The permission that the service's package holds. Only
     *     services whose package holds this permission will be bound to. Value may be null.
     * @param binderConverter - The binder converter for T.
     */
    public BaseClient(
            final Context context,
            final Intent bindIntent,
            final String bindPermission,
            final String permissionHeldByService,
            final BinderConverter<T> binderConverter) {
        this.context = context;
        this.bindIntent = bindIntent;
        this.bindPermission = bindPermission;
        this.permissionHeldByService = permissionHeldByService;
        this.binderConverter = binderConverter;
        // Called from the constructor, so a subclass override runs before the subclass fields are
        // initialized. A null result is rejected below. Later, a null field means the client is
        // torn down.
        this.serviceConnection = createServiceConnection();

        if (this.context == null || this.serviceConnection == null || this.bindIntent == null) {
            throw new IllegalArgumentException(
                    String.format(
                            "Null input. Context = %s, serviceConnection = %s, bindIntent = %s",
                            this.context, this.serviceConnection, this.bindIntent));
        }
    }

    public static boolean serviceExists(
            final Context context,
            final Intent bindIntent,
            final String bindPermission,
            final String permissionHeldByService) {
        return ServiceResolver.resolveBindIntent(context, bindIntent, bindPermission, permissionHeldByService) != null;
    }

    /** Binds to the service using {@code bindIntent}. */
    public synchronized void bindService() {
        // If we have already been torn down, then fail fast without attempting binding.
        if (isTornDown()) {
            return;
        }

        // Copied so that setting the component below leaves the stored intent unchanged.
        final Intent actualIntent = new Intent(bindIntent);

        // If the component is already set on the intent, then we will forgo resolving it here,
        // and will continue with the bind request. This will result in an explicit binding request.
        if (actualIntent.getComponent() == null) {
            final ResolveInfo resolveInfo =
                    ServiceResolver.resolveBindIntent(context, actualIntent, bindPermission, permissionHeldByService);

            // No matching service: return without binding and leave bound unchanged.
            if (resolveInfo == null) {
                return;
            }

            actualIntent.setComponent(
                    new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
        }

        try {
            // BIND_AUTO_CREATE starts the service if it is not running. If bindService throws,
            // bound keeps its previous value.
            bound = context.bindService(actualIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (final Throwable t) {
            // Binding failures are ignored.
        }
    }

    public abstract ServiceConnection createServiceConnection();

    public synchronized T getRealService() {
        if (isTornDown()) {
            throw new IllegalStateException(
                    "This client has already been torn down, can not return service connection.");
        }

        return service;
    }

    public abstract T getService();

    public void init() {
        bindService();
    }

    /**
     * Returns true if the client is currently bound to the service. Note that this method may return
     * true even before the service connection has been fully established.
     *
     * @return true if the client is currently bound to the service, false otherwise.
     */
    public synchronized boolean isBound() {
        // True from a successful bind request onward, and also whenever a service object is held.
        return bound || service != null;
    }

    public boolean isTornDown() {
        // serviceConnection is volatile, so this check works without the lock. teardown sets it to
        // null and nothing restores it.
        return serviceConnection == null;
    }

    /**
     * Unbinds from the service and removes references to the service. After this, the client is no
     * longer usable.
     */
    public synchronized void teardown() {
        if (isTornDown()) {
            Log.w(TAG, "Already torn down, ignoring");
            return;
        }

        unbindService();
        // Cleared only after the unbind call, so unbindService still sees a live client and a
        // connection to pass to the context.
        this.serviceConnection = null;
    }

    /** Unbinds from the service. */
    public synchronized void unbindService() {
        // If we have already been torn down, then there is nothing to do.
        if (isTornDown()) {
            return;
        }
        try {

            // Context.unbindService throws for a connection that was never bound. This check
            // avoids that.
            if (isBound()) {
                context.unbindService(serviceConnection);
            }

            this.bound = false;
            this.service = null;

        } catch (final Throwable t) {
            // Unbinding failures are ignored.
        }
    }

    public class BaseClientServiceConnection implements ServiceConnection {
        /**
         * isBound is read before unbindService resets the flags, so only a client that was bound
         * binds again.
         */
        private synchronized void rebind() {
            // Only bind again if the client was bound before.
            final boolean wasBound = isBound();
            unbindService();
            if (wasBound) {
                bindService();
            }
        }

        @Override
        public synchronized void onBindingDied(final ComponentName name) {
            rebind();
        }

        @Override
        public synchronized void onNullBinding(final ComponentName name) {
            // The binding stays registered, but getRealService returns null until a service is
            // delivered.
            synchronized (BaseClient.this) {
                service = null;
            }
        }

        @Override
        public synchronized void onServiceConnected(
                final ComponentName componentName, final IBinder serviceBinder) {
            synchronized (BaseClient.this) {
                service = binderConverter.convertBinderToService(serviceBinder);
            }
        }

        @Override
        public synchronized void onServiceDisconnected(final ComponentName name) {
            rebind();
        }
    }
}
