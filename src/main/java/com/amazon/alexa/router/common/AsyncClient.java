package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.amazon.alexa.router.common.utils.LogTag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Hands out a dynamic proxy for T at once. Void calls made before the service connects are queued
 * and replayed when it connects. Calls that return a value fail until then.
 */
public class AsyncClient<T extends IInterface> extends BaseClient<T> {

    private static final String TAG = LogTag.forClass(AsyncClient.class);
    /**
     * A single shared thread serves every instance built with the default executor, so their bind
     * and unbind requests run one at a time in the order they were submitted.
     */
    private static final Executor DEFAULT_EXECUTOR =
            Executors.newSingleThreadExecutor(
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(final Runnable runnable) {
                            return new Thread(runnable, "AsyncClient-BindServiceThread");
                        }
                    });

    private final Executor executor;
    private final ProxyInvocationHandler invocationHandler;
    private final T proxy;

    /**
     * Creates an instance of AsyncClient
     *
     * @param serviceClass - The interface class that the proxy implements.
     * @param context - The context to bind with
     * @param bindIntent - The intent that we are binding with.
     * @param bindPermission - The permission required to bind to the service. Value may be null.
     * @param permissionHeldByService - The permission that the service holds. Only services with
     *     this permission will be bound to. Value may be null.
     * @param binderConverter - The binder converter for T.
     */
    public AsyncClient(
            final Class<T> serviceClass,
            final Context context,
            final Intent bindIntent,
            final String bindPermission,
            final String permissionHeldByService,
            final BinderConverter<T> binderConverter) {
        this(
                serviceClass,
                context,
                bindIntent,
                bindPermission,
                permissionHeldByService,
                binderConverter,
                DEFAULT_EXECUTOR);
    }

    /**
     * Creates an instance of AsyncClient
     *
     * @param serviceClass - The interface class that the proxy implements.
     * @param context - The context to bind with
     * @param bindIntent - The intent that we are binding with.
     * @param bindPermission - The permission required to bind to the service. Value may be null.
     * @param permissionHeldByService - The permission that the service holds. Only services with
     *     this permission will be bound to. Value may be null.
     * @param binderConverter - The binder converter for T.
     * @param executor - The executor to use for binding and unbinding.
     */
    public AsyncClient(
            final Class<T> serviceClass,
            final Context context,
            final Intent bindIntent,
            final String bindPermission,
            final String permissionHeldByService,
            final BinderConverter<T> binderConverter,
            final Executor executor) {
        // A null context throws NullPointerException here, before the base class null check. The
        // base constructor calls createServiceConnection before the fields below are assigned.
        // AsyncServiceConnection reads invocationHandler only when a connection arrives.
        super(
                context.getApplicationContext(),
                bindIntent,
                bindPermission,
                permissionHeldByService,
                binderConverter);

        this.executor = executor;
        this.invocationHandler = new ProxyInvocationHandler();
        // Created once and returned on every getService call. Every method call on it goes through
        // invocationHandler.
        this.proxy =
                (T)
                        Proxy.newProxyInstance(
                                getClass().getClassLoader(), new Class[] {serviceClass}, this.invocationHandler);
    }

    /** Binds to the service on the executor thread. */
    @Override
    public void bindService() {
        // Returns without waiting. The base bind, including intent resolution, runs later on the
        // executor thread.
        executor.execute(
                new Runnable() {
                    public void run() {
                        AsyncClient.super.bindService();
                    }
                });
    }

    @Override
    public ServiceConnection createServiceConnection() {
        return new AsyncServiceConnection();
    }

    /**
     * Returns the service object which can be used by consumers to invoke methods on the target
     * service.
     *
     * @return The service object.
     * @throws IllegalStateException if client has been torn down
     */
    @Override
    public T getService() {
        if (this.isTornDown()) {
            throw new IllegalStateException(
                    "This client has already been torn down, can not return service connection.");
        }
        return this.proxy;
    }

    /**
     * Returns true if the service connection has been established and the real service object is
     * available.
     *
     * @return true if the real service is connected, false otherwise.
     */
    public synchronized boolean isRealServiceConnected() {
        if (this.isTornDown()) {
            return false;
        }
        return (getRealService() != null);
    }

    /** Unbinds from the service on the executor thread. */
    @Override
    public synchronized void unbindService() {
        executor.execute(
                new Runnable() {
                    public void run() {
                        AsyncClient.super.unbindService();
                    }
                });
    }

    /**
     * Thrown by the proxy when a method with a non-void return type is called before the real
     * service connects, since no result can be produced then.
     */
    public static class ReturnValueMethodInvocationException extends RuntimeException {
        public ReturnValueMethodInvocationException() {
            super("Method which returns a value called on the proxy service!");
        }
    }

    public static class PendingInvocation {

        public final Method mMethod;
        public final Object[] mArgs;

        public PendingInvocation(final Method method, final Object[] args) {
            mMethod = method;
            mArgs = args;
        }
    }

    /**
     * invoke is synchronized, so queueing and direct calls through the proxy happen one at a time.
     */
    public class ProxyInvocationHandler implements InvocationHandler {

        private final ArrayList<PendingInvocation> pendingInvocations = new ArrayList<>();

        private ProxyInvocationHandler() {
            // Intentionally blank
        }

        private Object invokeOnService(final Object service, final Method method, final Object[] args)
                throws RemoteException {
            try {
                return method.invoke(service, args);
            } catch (final IllegalAccessException exception) {
                throw new RuntimeException("Failed to proxy pending invocation " + method, exception);
            } catch (final InvocationTargetException invocationTargetException) {
                // A RemoteException from the target is rethrown unwrapped, so callers see the same
                // checked exception as on the real interface. Any other failure is wrapped in a
                // RuntimeException.
                if (invocationTargetException.getTargetException() instanceof RemoteException) {
                    throw (RemoteException) invocationTargetException.getTargetException();
                }
                throw new RuntimeException("Failed to proxy pending invocation " + method,
                        invocationTargetException);
            }
        }

        @Override
        public synchronized Object invoke(
                final Object proxy, final Method method, final Object[] args) throws Throwable {
            if (isTornDown()) {
                throw new IllegalStateException("Cannot invoke on a torn down client");
            }

            final T service = getRealService();

            if (service == null) {
                final Class<?> returnClass = method.getReturnType();

                // Only void methods can be queued until the service connects.
                if (!Void.TYPE.equals(returnClass)) {
                    throw new ReturnValueMethodInvocationException();
                }

                // args is null for methods without parameters. It is stored as is and later passed
                // back to Method.invoke, which accepts null for no arguments.
                pendingInvocations.add(new PendingInvocation(method, args));
            } else {
                return invokeOnService(service, method, args);
            }

            return null;
        }

        /**
         * Replays queued calls in the order they were made. A call that throws RemoteException is
         * dropped and the rest still run. Any other exception stops the loop before the queue is
         * cleared.
         */
        public synchronized void invokePending() {
            final T service = getRealService();

            for (final PendingInvocation invocation : pendingInvocations) {
                try {
                    invokeOnService(service, invocation.mMethod, invocation.mArgs);
                } catch (final RemoteException remoteException) {
                    // A failed pending invocation is dropped.
                }
            }

            // Emptied after the replay, so each queued call is replayed once by this path.
            pendingInvocations.clear();
        }
    }

    /** The {@link ServiceConnection} type for {@link AsyncClient} */
    public class AsyncServiceConnection extends BaseClientServiceConnection {

        private AsyncServiceConnection() {
            super();
        }

        @Override
        public synchronized void onServiceConnected(
                final ComponentName className, final IBinder binder) {
            super.onServiceConnected(className, binder);
            // Runs after super has stored the converted service, so replayed calls reach the real
            // service instead of being queued again.
            invocationHandler.invokePending();
        }
    }
}
