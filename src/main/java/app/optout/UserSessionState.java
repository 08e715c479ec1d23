/*
 * Holds mutable per-user session state guarded by three monitors. The instance monitor guards the
 * storage key, pending id, identity and profile methods; optOutLock guards the opt-out flag;
 * syncLock guards the pending-sync flag. Because the locks are separate, isOptOut and
 * setPendingSync never wait on a thread holding the instance monitor. A new instance starts with
 * every flag false, counters at zero and references null, except the empty attribute map and the
 * two lock objects.
 */
package app.optout;

import java.util.HashMap;

import org.json.JSONObject;

public final class UserSessionState {
    /**
     * These are assigned in the static block rather than inline, so they are not compile-time
     * constants and are read at run time.
     */
    public static final boolean DEBUG_ENABLED;
    public static int instanceCount;
    public static final int DEFAULT_MODE;
    /**
     * This is final and set to 0 in the only constructor, so every instance holds 0; createdAt
     * behaves the same way.
     */
    public final long lastSeenTime;
    public boolean optOut;
    public final Object optOutLock;
    public int retryCount;
    public boolean pendingSync;
    public boolean dirty;
    public boolean loaded;
    public final boolean readOnly;
    public boolean locked;
    public int sequence;
    public final Object syncLock;
    public final HashMap attributes;
    public final long createdAt;
    public String identity;
    public String pendingId;
    public String storageKey;
    public JSONObject profile;

    static {
        DEBUG_ENABLED = false;
        DEFAULT_MODE = 0;
    }

    public UserSessionState() {
        this.lastSeenTime = 0;
        this.optOut = false;
        this.optOutLock = new Object();
        this.retryCount = 0;
        this.pendingSync = false;
        this.dirty = false;
        this.loaded = false;
        this.readOnly = false;
        this.locked = false;
        this.sequence = 0;
        this.syncLock = new Object();
        this.attributes = new HashMap();
        this.createdAt = 0;
        this.identity = null;
        this.pendingId = null;
        this.storageKey = null;
        this.profile = null;
    }

    public final synchronized void clearStorageKey() {
        this.storageKey = null;
    }

    public final synchronized void clearPendingId() {
        this.pendingId = null;
    }

    public final synchronized void clearProfile() {
        this.profile = null;
    }

    public final synchronized String getStorageKey() {
        return this.storageKey;
    }

    public final synchronized String getIdentity() {
        return this.identity;
    }

    public final synchronized JSONObject getProfile() {
        return this.profile;
    }

    public final boolean isOptOut() {
        synchronized (this.optOutLock) {
            return this.optOut;
        }
    }

    public final void setOptOut(boolean optOut) {
        synchronized (this.optOutLock) {
            this.optOut = optOut;
        }
    }

    public final void setPendingSync(boolean pendingSync) {
        synchronized (this.syncLock) {
            this.pendingSync = pendingSync;
        }
    }

    /**
     * The first non-null profile wins, and later calls leave it unchanged until clearProfile sets
     * the field back to null. Passing null while the field is empty keeps it null.
     */
    public final synchronized void setProfileIfAbsent(JSONObject profile) {
        if (this.profile == null) {
            this.profile = profile;
        }
    }
}
