/*
 * Keeps two maps keyed by work id under one shared lock; cancelWork drops an id from tasks and,
 * only when tasks held it, from pending too.
 */
package app.timer;

import app.callbacks.ResponseState;

import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;

import g5.r_2;

import java.util.HashMap;
import java.util.Objects;

public final class WorkTimer {
    private static final String TAG = "WorkTimer";


    public final AppCallbackHandler owner;
    public final HashMap tasks;
    public final HashMap pending;
    public final Object lock;

    public WorkTimer(AppCallbackHandler resulReceiver) {
        this.tasks = new HashMap();
        this.pending = new HashMap();
        this.lock = new Object();
        this.owner = resulReceiver;
    }

    public final void cancelWork(ResponseState workId) {
        final Object sync = lock;
        synchronized (sync) {
            // Both removals happen under lock as one step; an id absent from tasks leaves pending
            // untouched.
            Object task = this.tasks.remove(workId);
            if (task != null) {
                r_2 logger = r_2.a();
                Objects.toString(workId);
                logger.getClass();
                this.pending.remove(workId);
            }
        }
    }

    static {
        r_2.b(TAG);
    }

}
