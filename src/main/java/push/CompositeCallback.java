package push;

import app.callbacks.CallbackAdapter;
import app.callbacks.DispatchHandler;
import app.proxy.CoroutineUtils;
import app.support.ResultBuilder;
import app.tasks.Survey;
import app.vast.Assertions;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.x3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import coroutines.ResumableContinuation;

import java.util.Collections;
import java.util.List;

import carousel.CarouselDataCallback;
import carousel.CarouselSource;

import widget.Verification;

import subtitle.CueBuffer;
import subtitle.CueTimeline;

import sync.SharedLock;

import tokens.TokenHandler;

import transition.SharedElements;

import renderer.MediaItemQueue;
import renderer.MediaItemRecord;
import renderer.VideoRenderer;

import video.FrameListener;

/**
 * One class serving several callback roles: kind picks the behaviour and target must hold the
 * matching type, or the casts throw ClassCastException.
 */
public final class CompositeCallback implements OnCompleteListener, FrameListener, ResultBuilder, MediaItemQueue, CueTimeline
{
    public final int kind;
    public Object target;

    //region Kind constructor
    public CompositeCallback(final int target)
    {
        this.kind = target;

        switch (target)
        {
            case 5:
            {
                break;
            }
            default:
                // Every kind except 5 starts with a CueBuffer(2) target; kind 5 leaves target null
                // until it is set.
                this.target = new CueBuffer(2);
        }
    }
    //endregion

    public CompositeCallback(final Object target, final int empty)
    {
        this.kind = empty;

        this.target = target;
    }

    public CompositeCallback(final TextView cues)
    {
        this.kind = 7;

        this.target = new Verification(cues);
    }

    public static CompositeCallback forSharedElement(final Activity specs,
                                                     final View alloc)
    {
        // Kind 9 carries the shared-element object built for this activity and view.
        return new CompositeCallback(SharedElements.create(specs, alloc, "shared_element"), 9);
    }

    //region FrameListener
    @Override
    public void onSurfaceUpdated()
    {
        final VideoRenderer emitter = ((VideoRenderer) this.target);
        final Surface config = emitter.surface;

        // Reports only while a surface exists; otherwise firstFrameReported is left unchanged.
        if (config != null)
        {
            final DispatchHandler seal = emitter.eventDispatcher;
            final Handler editor = (Handler) seal.first;

            // Without a handler nothing is posted, but the flag below is still set.
            if (editor != null)
            {
                // elapsedRealtime is monotonic, so wall-clock changes don't shift the timestamp.
                final long other = SystemClock.elapsedRealtime();
                editor.post(new com.google.firebase.crashlytics.internal.common.h_2(seal, config, other));
            }

            emitter.firstFrameReported = true;
        }
    }
    //endregion

    //region CueTimeline
    @Override
    public List getCues(long id)
    {
        // A single cue group: any time from 0 on returns the whole target list, and negative times
        // get none.
        return id >= 0 ? (List) this.target : Collections.emptyList();
    }

    @Override
    public long getEventTime(int slot)
    {
        // There is exactly one event time, at index 0, with value 0.
        Assertions.checkArgument(slot == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount()
    {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long step)
    {
        // Before time 0 the next event is index 0; from 0 on there is none (-1).
        return step < 0 ? 0 : -1;
    }
    //endregion

    public void lockTarget()
    {
        // Waits until any current holder releases the lock.
        synchronized (((SharedLock) this.target)) {}
    }

    //region ResultBuilder
    @Override
    public Object buildResult()
    {
        Object actual = CarouselDataCallback.DEFAULT;
        x3 k = (x3) target;
        Survey v = (Survey) k.b;
        CarouselSource anInt = (CarouselSource) k.e;
        CarouselSource shape = (CarouselSource) k.f_3;
        Survey name = (Survey) k.a;
        Survey visit = (Survey) k.c;
        Survey rotation = (Survey) k.d;
        CallbackAdapter type = (CallbackAdapter) k.g_2;
        // Argument order differs from field order: b, a, c, d, then e, f_3, g_2.
        return new CarouselDataCallback(v, name, visit, rotation, anInt, shape, type);
    }
    //endregion

    @Override
    public void onComplete(Task value)
    {
        // Kind 0 handles an FCM token task for FcmTokenProvider; every other kind resumes a
        // continuation.
        switch (kind)
        {
            case 0:
            {
                // On failure the token callback gets null instead of an exception.
                if (!value.isSuccessful())
                {
                    final FcmTokenProvider text = ((FcmTokenProvider) target);
                    value.getException();
                    text.config.g();
                    ((TokenHandler) text.callback).onTokenReceived(null);
                    return;
                }

                final Object value0;
                String match = null;
                // A successful task may still return null; then null is logged and passed on.
                if (value.getResult() != null)
                {
                    value0 = value.getResult();
                    match = (String) value0;
                }

                final FcmTokenProvider composite = ((FcmTokenProvider) target);
                composite.config.h("PushProvider", "FCMFCM token using googleservices.json - " + match);
                ((TokenHandler) composite.callback).onTokenReceived(match);

                break;
            }
            default:
            {
                Exception alive = value.getException();
                final ResumableContinuation index = (ResumableContinuation) target;

                // An exception takes priority over cancellation; isCanceled is checked only when
                // there is no exception.
                if (alive != null)
                {
                    index.resumeWith(CoroutineUtils.createFailure(alive));
                }
                else if (value.isCanceled())
                {
                    index.cancel(null);
                }
                else
                {
                    index.resumeWith(value.getResult());
                }

                break;
            }
        }
    }

    //region Renderer callbacks
    @Override
    public void resetSurface()
    {
        final VideoRenderer due = ((VideoRenderer) target);

        if (due.surface != null)
        {
            // Counters change only while a surface is attached.
            due.updateFrameCounters(0, 1);
        }
    }

    @Override
    public void onMediaFormatChanged(final MediaItemRecord left)
    {
        final VideoRenderer emitter = ((VideoRenderer) target);
        // The error is stored in pendingException with code 7001 rather than thrown here.
        emitter.pendingException = emitter.createRendererException(left, left.format, false, 7001);
    }
    //endregion
}
