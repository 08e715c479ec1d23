/*
 * Offers one-shot calls to the remote IVSKAgent service, and the public calls catch every
 * Throwable. Each public method first checks that it is off the main thread and that the service
 * is installed. It then builds a fresh SyncClient, blocks in getService until the binding attempt
 * finishes or times out, forwards one call, and tears the client down in finally. Failures come
 * back as false or as a silent return, so a caller cannot tell a refused precondition from a
 * remote false.
 */
package com.amazon.alexa.vsk_app_agent_client_lib;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.amazon.alexa.router.common.BaseClient;
import com.amazon.alexa.router.common.BinderConverter;
import com.amazon.alexa.router.common.SyncClient;
import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest;
import com.amazon.alexa.vsk_app_agent_api.IVSKAgent;
import com.amazon.alexa.vsk_app_agent_client_lib.utils.LogTag;

import java.util.concurrent.TimeUnit;

public class VSKAgentClient {
    private static final String TAG = LogTag.forClass(VSKAgentClient.class);
    private static final String BIND_PERMISSION = "com.amazon.alexa.vsk_app_agent_api.permission.BIND_SERVICE_PERMISSION";
    private static final String PERMISSION_HELD_BY_SERVICE = "amazon.speech.permission.SEND_DATA_TO_ALEXA";
    /**
     * The intent's action is the interface's class name, and both the existence check and
     * SyncClient use it to find the service.
     */
    private static final Intent BIND_INTENT = new Intent(IVSKAgent.class.getName());
    private final Context context;

    public VSKAgentClient(Context context) {
        // Holding the application context rather than the caller's keeps a long-lived client from
        // holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    private boolean checkPreconditions() {
        // Calls block while binding, so they are refused on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Exception();
            return false;
        }

        // The existence check is given the same intent and permissions that createClient binds
        // with.
        if (!BaseClient.serviceExists(context, BIND_INTENT, BIND_PERMISSION,
                PERMISSION_HELD_BY_SERVICE)) {
            Log.w(TAG, "The IVSKAgent service does not exist on this device.");
            return false;
        }
        return true;
    }

    private SyncClient<IVSKAgent> createClient() {
        SyncClient<IVSKAgent> client = new SyncClient<IVSKAgent>(context, BIND_INTENT, BIND_PERMISSION, PERMISSION_HELD_BY_SERVICE,
                new BinderConverter<IVSKAgent>() {
                    @Override
                    public IVSKAgent convertBinderToService(IBinder binder) {
                        return IVSKAgent.Stub.asInterface(binder);
                    }
                });
        // The client is initialised here, so callers only need getService and teardown.
        client.init();
        return client;
    }

    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) {
        SyncClient<IVSKAgent> client = null;
        try {
            if (!checkPreconditions()) {
                return false;
            }
            client = createClient();

            // This wait has no time limit and returns null if the waiting thread is interrupted.
            IVSKAgent vskAgent = client.getService();

            if (vskAgent != null) {
                return vskAgent.addOrUpdateCapabilities(request);
            } else {
                // The service isn't available
                return false;
            }
        } catch (Throwable t) {
            //We never want this to throw and kill the application
            return false;
        } finally {
            if (client != null) {
                // Teardown runs on every path after createClient, including a throw from the
                // remote call, so each client created here is torn down once.
                client.teardown();
            }
        }
    }

    public void sendCapabilityTestDirective() {
        SyncClient<IVSKAgent> client = null;
        try {
            if (!checkPreconditions()) {
                return;
            }
            client = createClient();

            final IVSKAgent vskAgent = client.getService();

            if (vskAgent != null) {
                // When no service is returned the call is skipped silently, since this method has
                // no result to report it with.
                vskAgent.sendCapabilityTestDirective();
            }
        } catch (Throwable t) {
            //We never want this to throw and kill the application
        } finally {
            if (client != null) {
                client.teardown();
            }
        }
    }

    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request, long timeout, TimeUnit unit) {
        SyncClient<IVSKAgent> client = null;
        try {
            if (!checkPreconditions()) {
                return false;
            }
            client = createClient();

            // SyncClient ignores whether the wait timed out, so the null check below is the only
            // guard against a service that did not connect in time.
            IVSKAgent vskAgent = client.getService(timeout, unit);

            if (vskAgent != null) {
                return vskAgent.addOrUpdateCapabilities(request);
            } else {
                // We timed out or the service isn't available
                return false;
            }
        } catch (Throwable t) {
            //We never want this to throw and kill the application
            return false;
        } finally {
            if (client != null) {
                client.teardown();
            }
        }
    }
}
