package app.tasks;

import app.dispatch.g0;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.k0_2;
import androidx.appcompat.app.v_2;
import androidx.appcompat.widget.z_2;
import androidx.leanback.app.b0_2;
import androidx.leanback.app.h_2;
import androidx.leanback.app.i_2;
import androidx.leanback.app.y0_2;
import androidx.leanback.widget.e4_2;
import androidx.leanback.widget.i2;
import androidx.leanback.widget.j2_2;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.m3_2;
import androidx.leanback.widget.n2_2;
import androidx.leanback.widget.z0_2;
import androidx.work.Worker;

import b2.i0_2;

import app.tv.presenters.ThumbnailPresenter;
import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.brimevo.obtevik.rich.RichSetupFragment;
import com.brimevo.obtevik.ui.fragment.AmazonPurchaseListener;
import com.brimevo.obtevik.ui.fragment.MessageResponseCallback;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.PreviewThumbnailTask;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.MediaCallbackHandler;
import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.clevertap.android.sdk.CleverTapInstanceConfig;
import com.clevertap.android.sdk.customviews.CloseImageView;
import com.clevertap.android.sdk.inbox.CTInboxActivity;
import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;
import com.suntv.sunnxt.R;

import e7.w_2;

import app.preview.PreviewLoader;

import g9.q_2;

import app.ui.adapter.AmazonInAppPurchaseAdapter;

import app.ui.decoration.SpacingItemDecoration;

import app.network.BaseAnalytics;

import app.decode.MultiTaskHolder;
import app.decode.ModalHolder;

import app.callbacks.CallbackAdapter;
import app.callbacks.DispatchHandler;

import app.optout.l_2;
import app.optout.u_2;

import nb.c0_2;
import nb.g1_2;
import nb.w0_2;
import nb.x_2;

import org.json.JSONObject;

import app.callbacks.o_2;

import q7.n;

import r5.j_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import m8.g;

/**
 * Runnable that picks one of several small tasks by {@code kind}; {@code target} and
 * {@code argument} carry the objects that task works on.
 */
public final class DispatchRunnable implements Runnable
{
    public final int kind;
    public Object argument;
    public final Object target;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * In this form the second argument becomes kind, the first becomes argument and the third
     * becomes target.
     */
    public DispatchRunnable(Object results, int description, Object controller, boolean applicable) {
        this.kind = description;
        this.argument = results;
        this.target = controller;
    }

    /**
     * Here kind comes last, and the Serializable argument is not stored.
     */
    public DispatchRunnable(Object target, Serializable extra, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The kind is fixed to 14. Each run polls one item from this handler and throws
     * IllegalStateException if none is waiting, so every post must come after an item has been
     * placed.
     */
    public DispatchRunnable(na.c_2 poster) {
        this.kind = 14;
        this.target = poster;
        this.argument = new DispatchHandler(22);
    }

    /** Sets up the shared state of the Conviva offline manager. */
    private final void initOfflineManager() {
        q_2 q2 = (q_2)this.argument;
        q9.c_2 s = q2.b();
        p9.d_2.g = s;
        s.f = "ConvivaOfflineManager";
        q9.c_2 previousConfig = p9.b_2.f;
        p9.b_2 instance;
        // The shared p9.b_2 instance is created at most once. p9.b_2.f is set only together with
        // that first creation, so later calls keep the first configuration and just reuse the
        // instance.
        synchronized (p9.b_2.class){
            if (p9.b_2.g == null) {
                p9.b_2.f = s;
                p9.b_2.g = new p9.b_2();
            }
            instance = p9.b_2.g;
        }
        p9.d_2.a = instance;
        p9.d_2.b = new k7.k_2(2);
        g9.a_2 caPMDC = (g9.a_2)this.target;
        // h must be set before the next line, because f is built from h.c.
        p9.d_2.h = caPMDC;
        p9.d_2.f = n4.a_2.x(new StringBuilder(), p9.d_2.h.c, "/0/wsg");
        p9.d_2.e = ((q_2)this.argument).h;
        // Called last, after every p9.d_2 field above has been assigned.
        p9.d_2.c();
    }

    private final void runAndRelease() {
        // The finally block makes sure c() runs under the lock on d even when the wrapped runnable
        // throws.
        try {
            Runnable r2 = (Runnable)this.argument;
            r2.run();
            return;
        } finally {
            v_2 caPMDC = (v_2)this.target;
            synchronized (caPMDC.d) {
                v_2 caPMDC2 = (v_2)this.target;
                caPMDC2.c();
            }
        }
    }

    /** Stores a copy of the local profile, passing the listed keys through {@code encryptIfNeeded} first. */
    private final void persistLocalProfile() {
        u_2 mDC = (u_2)this.target;
        // The profile map is copied while its lock is held. Encryption works on the copy, so the
        // stored map b keeps its plain values.
        synchronized ((HashMap) mDC.b) {
            Map tempProps = new HashMap((HashMap)((u_2)this.target).b);
            boolean tempOK = true;
            HashSet<String> tempKeys = (HashSet<String>) l_2.e;
            Iterator<String> it = tempKeys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object tempKey = tempProps.get(key);
                // Listed keys that are absent from the profile are skipped.
                if (tempKey == null) {
                    continue;
                }

                Object value = tempProps.get(key);
                // Only String values go through encryptIfNeeded. Other types are written
                // unchanged.
                if (value instanceof String) {
                    String encryptedVal = ((CallbackAdapter) ((u_2)this.target).e).encryptIfNeeded((String) value, key);
                    // A null result keeps the plain value in the copy and marks the whole write.
                    // After the loop that mark leads to r(false).
                    if (encryptedVal == null) {
                        tempOK = false;
                    } else {
                        tempProps.put(key, encryptedVal);
                    }
                }
            }

            JSONObject userData = new JSONObject(tempProps);
            if (!tempOK) {
                ((i0_2) ((CallbackAdapter) ((u_2)this.target).e).secondary).r(false);
            }
            mDC = (u_2)this.target;
            // The database write happens while the profile lock is still held. The long it returns
            // is logged as the status.
            long result = ((CallbackAdapter) mDC.f).getEventDatabase((Context) mDC.d)
                    .m((String)this.argument, ((PreviewLoader) ((u_2)this.target).h).getValue(), userData);
            s7.a_2 logger = ((u_2)this.target).a.e();
            String accountId = ((u_2)this.target).a.a;
            String message = "Persist Local Profile complete with status " + result + " for id " + (String)this.argument;
            logger.getClass();
            s7.a_2.h(message);
        }
    }

    @Override
    public final void run() {
        // Shared by two cases. Case 23 uses it as its task counter. Case 24 uses it to number byte
        // segments from 0, giving SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
        int i_ = 0;

        switch(this.kind) {
            case 0: {
                a7.d_2 threadFactory = (a7.d_2)this.target;
                if (threadFactory.d) {
                    // Only threads from a factory with d set get this policy. A network call on
                    // them then stops the process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath()
                            .build());
                }
                // An exception from the task is caught here so it does not escape the thread.
                try {
                    ((Runnable)this.argument).run();
                } catch (Throwable throwable) {
                    threadFactory.c.getClass();
                    Log.isLoggable("GlideExecutor", 6);
                }
                return;
            }
            case 1: {
                i_2 backgroundController=(i_2)this.target;
                h_2 drawable=backgroundController.k;
                if (drawable != null){
                    ModalHolder tempWrapper;
                    if(drawable == null){
                        tempWrapper=null;
                    }
                    else {
                        tempWrapper=drawable.a[backgroundController.l];
                    }
                    Drawable drawable1=(Drawable) this.argument;
                    if (tempWrapper != null) {
                        Drawable drawable2 = (Drawable) tempWrapper.data;
                        // If the new drawable matches the current one, no fade runs, but m is
                        // still cleared on the way out.
                        if (i_2.f(drawable1, drawable2)) {
                            backgroundController.m = null;
                            return;
                        }
                        // The current image moves to the outgoing layer and the incoming layer is
                        // reset before any fade starts.
                        backgroundController.k.a(d1.ArrayObjectAdapter.background_imagein, backgroundController.a);
                        backgroundController.k.b(d1.ArrayObjectAdapter.background_imageout, drawable2);
                    }
                    if (backgroundController.h) {
                        h_2 drawable3 = backgroundController.k;
                        ModalHolder drawOpacityFadeStateWrapper;
                        if(drawable3 == null){
                            drawOpacityFadeStateWrapper = null;
                        }
                        else {
                            drawOpacityFadeStateWrapper = drawable3.a[backgroundController.l];
                        }
                        if(drawOpacityFadeStateWrapper == null && (drawable1) != null){
                            drawable3.b(d1.ArrayObjectAdapter.background_imagein, drawable1);
                            h_2 drawable5 = backgroundController.k;
                            ModalHolder drawOpacityFadeStateWrapper2 = drawable5.a[backgroundController.l];
                            if (drawOpacityFadeStateWrapper2 != null) {
                                // The new layer's size is set to 0 and the drawable is invalidated
                                // before the 500 ms animator starts.
                                drawOpacityFadeStateWrapper2.size = 0;
                                drawable5.invalidateSelf();
                            }

                        }
                        ValueAnimator anim = backgroundController.j;
                        anim.setDuration(500);
                        anim.start();
                    }
                }
                // m is cleared on every path, including when k is null.
                backgroundController.m = null;
                return;
            }
            case 2: {
                b0_2 positionHolder=(b0_2)this.target;
                e4_2 outHolder = (e4_2) positionHolder.a;
                i2 pAdapter=(i2)this.argument;
                int testInterval=y0_2.A;
                RowPresenter.ViewHolder presented;
                if(pAdapter == null) {
                    presented=null;
                }
                else {
                    ((m3_2)pAdapter.a).getClass();
                    presented = m3_2.m(pAdapter.b);
                }

                // Smooth selection only happens for n2_2 presenters. Any other row presenter, or a
                // null adapter, leaves the selection as it is.
                if (presented instanceof n2_2) {
                    n2_2 wrapper = (n2_2)presented;
                    int holderPosition = outHolder.a;
                    wrapper.n.setSelectedPositionSmooth(holderPosition);
                    return;
                }
                return;
            }
            case 3: {
                CloseImageView closeImageView=(CloseImageView)this.argument;
                // Half the measured width is used for both axes, so the button sits centred on the
                // layout's top-right corner. For example, width 40, right 300 and top 50 give x
                // 280 and y 30.
                int w_i= closeImageView.getMeasuredWidth() / 2;
                RelativeLayout viewPdfInboxMessageRl =(RelativeLayout) this.target;
                float x_f= (float) (viewPdfInboxMessageRl.getRight() - w_i);
                closeImageView.setX(x_f);
                float y_f= (float) (viewPdfInboxMessageRl.getTop() - w_i);
                closeImageView.setY(y_f);
                return;
            }
            case 4: {
                final AmazonPurchaseListener amazonPurchaseListener = (AmazonPurchaseListener) target;
                final String TAG = amazonPurchaseListener.fragment.TAG;
                if (amazonPurchaseListener.fragment.purchaseList != null) {
                    if (amazonPurchaseListener.fragment.purchaseList.getLayoutManager() != null) {
                        final AmazonInAppPurchaseAdapter adapter = (AmazonInAppPurchaseAdapter) argument;
                        // Targets the last purchase item. findViewByPosition returns null when
                        // that row is not laid out, and also for index -1 when the list is empty,
                        // so nothing then gets focus.
                        if (amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1) != null) {
                            amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1).setFocusable(true);
                            amazonPurchaseListener.fragment.purchaseList.getLayoutManager().findViewByPosition(adapter.purchaseItems.size() - 1).requestFocus();
                        }
                    }
                }
                return;
            }
            case 5: {
                APIResponse tempResponse=(APIResponse)this.argument;
                if (tempResponse.body() == null) {
                    BaseAnalytics.showToast("OTP Value not sent to user");
                    return;
                }
                // Codes 400 and 401 show the server message in a dialog and close the OTP dialog.
                // Codes 200 and 216 show the verify-password text. Any other code only toasts the
                // message.
                if (((BaseResponseData) tempResponse.body()).code == 400 || ((BaseResponseData) tempResponse.body()).code == 401) {
                    MultiTaskHolder multiTaskHolder = (MultiTaskHolder) target;
                    Context mContext = ((View) multiTaskHolder.primary).getContext();
                    String msg = ((BaseResponseData) tempResponse.body()).message;
                    MediaCallbackHandler listener = new MediaCallbackHandler(1);
                    BaseAnalytics.showAlertDialog(mContext, msg, "", "Ok", listener);
                    ((OtpDialogFragment) multiTaskHolder.secondary).dismiss();
                    return;
                }
                if (((BaseResponseData) tempResponse.body()).code == 200 || ((BaseResponseData) tempResponse.body()).code == 216) {
                    MultiTaskHolder multiTaskHolder = (MultiTaskHolder) target;
                    if (!TextUtils.isEmpty("")) {
                        return;
                    }
                    Context mContext = ((View)multiTaskHolder.primary).getContext();
                    String msg = ((OtpDialogFragment) multiTaskHolder.secondary).getActivity().getResources().getString(R.string.third_party_verify_pwd_description);
                    MultiTypeCallback fragment = new MultiTypeCallback(this, 18);
                    BaseAnalytics.showAlertDialog(mContext, msg, "", "Ok", fragment);
                    return;
                }
                BaseAnalytics.showToast(((BaseResponseData) tempResponse.body()).message);
                return;
            }
            case 6: {
                PreviewLoader previewLoader=(PreviewLoader)this.target;
                PreviewThumbnailTask previewThumbnailTask=(PreviewThumbnailTask)previewLoader.task;
                // A cancelled thumbnail task stops the loader before any view is touched.
                if (previewThumbnailTask != null && previewThumbnailTask.isCancelled()) {
                    previewLoader.cancel();
                    return;
                }

                final MultiTypeCallback fragment2=(MultiTypeCallback)previewLoader.callback;
                Object adapterValue = ((CallbackAdapter) previewLoader.adapter).primary;
                boolean supported = previewLoader.previewSupported;
                PlaybackControlsFragment playbackControlsFragment=(PlaybackControlsFragment)fragment2.target;
                // The flag is stored even when the seek bar is missing. Only the seek bar update
                // depends on it.
                playbackControlsFragment.previewEnabled = supported;
                if(playbackControlsFragment.previewSeekBar!=null) {
                    if (!playbackControlsFragment.isDetached()) {
                        playbackControlsFragment.isRemoving();
                    }
                    playbackControlsFragment.previewSeekBar.setPreviewEnabled(supported);
                }
                PlaybackControlsFragment playbackControlsFragment2=(PlaybackControlsFragment)previewLoader.fragment;
                ArrayList<ThumbnailDataModel> newThumbnails= (ArrayList<ThumbnailDataModel>)this.argument;
                playbackControlsFragment2.thumbnails = newThumbnails;
                (playbackControlsFragment2.menuGrid).setNumRows(1);
                (playbackControlsFragment2.menuGrid).setItemSpacing(10);
                (playbackControlsFragment2.menuGrid).setGravity(16);
                (playbackControlsFragment2.menuGrid).addItemDecoration(new SpacingItemDecoration(0));
                ThumbnailPresenter thumbnailPresenter = new ThumbnailPresenter(playbackControlsFragment2);
                MessageResponseCallback cal = new MessageResponseCallback(playbackControlsFragment2);
                thumbnailPresenter.callback = cal;
                ArrayList<ThumbnailDataModel> thumbnails = newThumbnails;
                ArrayObjectAdapter adapter = new ArrayObjectAdapter(thumbnailPresenter);
                for (ThumbnailDataModel thumbnail : thumbnails) {
                    adapter.i(thumbnail);
                }
                j2_2 mAdapter = new j2_2(adapter);
                (playbackControlsFragment2.menuGrid).setAdapter(mAdapter);
                mAdapter.d = new z0_2();
                playbackControlsFragment2.thumbnailsEnabled = true;
                Context context = playbackControlsFragment2.getContext();
                // A new task is built for the new thumbnail list and kept on the fragment before
                // it is started.
                previewThumbnailTask = new PreviewThumbnailTask(playbackControlsFragment2, context, thumbnails);
                playbackControlsFragment2.thumbnailTask = previewThumbnailTask;
                playbackControlsFragment2.thumbnailTask.execute(new Void[0]);
                return;
            }
            case 7: {
                try {
                    Worker worker=(Worker)this.target;
                    worker.getClass();
                    // This branch always throws. The exception is passed to the argument's j, so
                    // the argument always receives a failure from here.
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable th2) {
                    ((j_2)this.argument).j(th2);
                    return;
                }
            }
            case 8: {
                // Nothing runs when p.a is already an r5.a_2. Otherwise, any failure from get() or
                // d() is passed to p.j instead of being thrown.
                if (!(((h5.v_2)this.target).p.a instanceof r5.a_2)) {
                    try {
                        ((j_2)this.argument).get();
                        g5.r_2 logger=g5.r_2.a();
                        int tag = h5.v_2.r;
                        String workSpecId=((h5.v_2)this.target).c.c;
                        logger.getClass();
                        h5.v_2 workerWrapper = (h5.v_2)this.target;
                        workerWrapper.p.k(workerWrapper.d.d());
                    } catch (Throwable th3) {
                        ((h5.v_2)this.target).p.j(th3);
                    }
                }
                return;
            }
            case 9: {
                MultiTypeCallback fragment3=(MultiTypeCallback)this.argument;
                c0.m_2 tempcallback=(c0.m_2)fragment3.target;
                if (tempcallback != null) {
                    tempcallback.onFontRetrieved((Typeface) this.target);
                }
                return;
            }
            case 10:
                ((i0.d_2)this.argument).accept(this.target);
                return;
            case 11: {
                g5.r_2 logger2 = g5.r_2.a();
                int tag = i5.a_2.e;
                o_2 workSpec=(o_2)this.argument;
                logger2.getClass();
                ((i5.a_2) this.target).a.d(workSpec);
                return;
            }
            case 12: {
                final w_2 tempw_2 = w_2.a();
                tempw_2.getClass();
                n.a();
                // The flag is set first. The listener is then removed and the list on b is cleared
                // only after that.
                tempw_2.d.set(true);
                ((k7.d_2)this.target).b.b = true;
                View view3 = ((k7.d_2)this.target).a;
                k7.d_2 drawListener = (k7.d_2)this.argument;
                view3.getViewTreeObserver().removeOnDrawListener(drawListener);
                ((k7.d_2)this.target).b.a.clear();
                return;
            }
            case 13: {
                androidx.appcompat.widget.c1_2 inboxHolder = (androidx.appcompat.widget.c1_2)this.target;
                // 0 is View.VISIBLE. The message is handled only while o is shown.
                if (((m8.i_2)inboxHolder.d).o.getVisibility() == 0) {
                    m8.n inboxFragment = (m8.n)this.argument;
                    m8.m_2 tempInboxController = null;
                    // Any failure from j.get() is ignored. With no controller, no listener is
                    // notified.
                    try {
                        tempInboxController = (m8.m_2)inboxFragment.j.get();
                    } catch (Throwable ignored) {
                    }
                    if (tempInboxController == null) {
                        int debugLevel = s7.i_2.c;
                    }
                    if (tempInboxController != null) {
                        int debugLevel = s7.i_2.c;
                        inboxFragment.getActivity().getBaseContext();
                        CTInboxMessage ctInboxMessage = (CTInboxMessage) inboxFragment.c.get(inboxHolder.b);
                        CTInboxActivity inboxActivity = (CTInboxActivity)tempInboxController;
                        String id = ctInboxMessage.l;
                        g tempInboxListener=inboxActivity.j();
                        if (tempInboxListener != null) {
                            s7.i_2 inboxListener = (s7.i_2)tempInboxListener;
                            y8.a_2.a(inboxListener.b.b).b()
                                    .h("handleMessageDidShow", new com.google.firebase.remoteconfig.c_2(5, inboxListener, ctInboxMessage));
                        }
                    }
                }
                ((m8.i_2)inboxHolder.d).o.setVisibility(8);
                ((CTInboxMessage)inboxHolder.c).k = true;
                return;
            }
            case 14: {
                na.g tempWrapper=((DispatchHandler)this.argument).poll();
                if (tempWrapper == null) {
                    throw new IllegalStateException("No pending post available");
                }
                na.c_2 poster = (na.c_2)this.target;
                poster.b(tempWrapper);
                return;
            }
            case 15:
                ((nb.k_2)this.target).A((w0_2) this.argument);
                return;
            case 16: {
                o_2 workSpec1 = ((o5.a_2) target).a.m.c((String)argument);
                if (workSpec1 != null) {
                    // The work spec is stored only when c() holds. Both maps use the same
                    // workSpecKey and are updated together under lock c.
                    if(workSpec1.c()) {
                        synchronized (((o5.a_2) target).c) {
                            ((o5.a_2) target).f.put(BaseAnalytics.workSpecKey(workSpec1), workSpec1);
                            final o5.a_2 scheduler = (o5.a_2) target;
                            final g1_2 theJob = l5.k_2.a(scheduler.h, workSpec1, (w0_2) scheduler.b.c, scheduler);
                            ((o5.a_2) target).g.put(BaseAnalytics.workSpecKey(workSpec1), theJob);
                        }
                    }
                }
                return;
            }
            case 17:
                ((nb.k_2)this.argument).A((ob.d_2) this.target);
                return;
            case 18:
                initOfflineManager();
                return;
            case 19:
                runAndRelease();
                return;
            case 20: {
                if (!(((q5.r_2)this.target).a.a instanceof r5.a_2)) {
                    try {
                        j_2 futureTask2 = (j_2)this.argument;
                        g5.h_2 result = (g5.h_2)futureTask2.get();
                        // A null result is turned into an IllegalStateException naming the work
                        // spec id. It reaches a.j through the catch below.
                        if (result != null) {
                            g5.r_2 logger5 = g5.r_2.a();
                            int tag = q5.r_2.g;
                            String str = ((q5.r_2)this.target).c.c;
                            logger5.getClass();
                            final q5.r_2 foregroundRunnable = (q5.r_2)this.target;
                            j_2 foregroundInfoFuture = foregroundRunnable.a;
                            q5.t_2 foregroundUpdater = foregroundRunnable.e;
                            Context context = foregroundRunnable.b;
                            UUID uid = foregroundRunnable.d.b.a;
                            foregroundUpdater.getClass();
                            j_2 foregroundInfoFuture2 = new j_2();
                            Runnable r1 = new q5.s_2(foregroundUpdater, foregroundInfoFuture2, uid, result, context);
                            foregroundUpdater.a.g(r1);
                            // a is tied to the new future that the q5.s_2 task, posted on the
                            // updater's executor, works with.
                            foregroundInfoFuture.k(foregroundInfoFuture2);
                            return;
                        }
                        String message = "Worker was marked important (" + ((q5.r_2)this.target).c.c
                                + ") but did not provide ForegroundInfo";
                        throw new IllegalStateException(message);
                    } catch (Throwable th5) {
                        ((q5.r_2)this.target).a.j(th5);
                        return;
                    }
                }
                return;
            }
            case 21: {
                CallbackAdapter tempAdapter2 = (CallbackAdapter)this.target;
                q9.b_2 tempManager=(q9.b_2)tempAdapter2.secondary;
                if (tempManager != null) {
                    try {
                        // Exceptions from a() are printed and not passed on.
                        tempManager.a("sendHeartbeat", new f5.i_2(this, 2));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            case 22:
                persistLocalProfile();
                return;
            case 23: {
                sb.i_2 tempQ;
                x_2 tempOnExecutor;
                // Runs queued tasks in turn; after 16 of them, hands this runnable back to the
                // dispatcher when it asks for that.
                while (true) {
                    try {
                        ((Runnable) this.argument).run();
                    } catch (Throwable throwable) {
                        // An exception from one task goes to c0_2.l and the loop carries on, so
                        // one failing task does not stop the ones queued after it.
                        c0_2.l(throwable, va.j_2.a);
                    }
                    tempQ=(sb.i_2)this.target;
                    Runnable polledRun=tempQ.s();
                    // An empty queue ends the loop without handing this runnable back to the
                    // executor.
                    if (polledRun == null) {
                        return;
                    }
                    // The field is reassigned here, which is why argument is not final: each pass
                    // of the loop runs the task that was just polled, not the first one.
                    this.argument = polledRun;
                    // Counts polled tasks. The first 15 run back to back. From the 16th on, the
                    // count only keeps growing, so tempOnExecutor.r() is asked before every
                    // further task. If it answers true, the loop stops and p(tempQ, this) takes
                    // the rest of the work, with argument already holding the next task.
                    if (++i_ < 16) {
                        continue;
                    }
                    tempOnExecutor=tempQ.c;
                    if (tempOnExecutor.r()) {
                        break;
                    }
                }
                tempOnExecutor.p(tempQ, this);
                return;
            }
            case 24: {
                // The image is only saved when the capture manager's d flag asks for it. Otherwise
                // only text and metadata are returned.
                v9.j_2 captureManager = (v9.j_2)((u8.b_2)this.target).b;
                boolean returnImage = captureManager.d;
                v9.a_2 barcodeResult = (v9.a_2)this.argument;
                CaptureActivity captureActivity = captureManager.a;
                String barCode_;
                if (returnImage) {
                    v9.v_2 sourceData = barcodeResult.b;
                    Rect cropRect = sourceData.f;
                    // A frame turned by 90 or 270 degrees gets its crop rectangle's axes swapped
                    if (sourceData.e % 180 != 0) {
                        int top = cropRect.top;
                        int left = cropRect.left;
                        int bottom = cropRect.bottom;
                        int right = cropRect.right;
                        // Each edge moves to the other axis: left takes top, top takes left, right
                        // takes bottom, bottom takes right. For example, Rect(10, 20, 110, 220)
                        // becomes Rect(20, 10, 220, 110).
                        cropRect = new Rect(top, left, bottom, right);
                    }
                    int format = sourceData.d;
                    int width = sourceData.b;
                    byte[] data = sourceData.a;
                    int height = sourceData.c;
                    YuvImage image = new YuvImage(data, format, width, height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(cropRect, 90, stream);
                    byte[] bytes = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves each side of the decoded image. A 640x480 crop becomes a 320x240
                    // bitmap, and a rotation of 90 then makes it 240x320.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    int rotation = sourceData.e;
                    // The rotation is applied after cropping and decoding, so the crop rectangle
                    // above must stay in the frame's unrotated coordinates.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }
                    try {
                        File tempF=File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream fOS_=new FileOutputStream(tempF);
                        Bitmap.CompressFormat tempCF= Bitmap.CompressFormat.JPEG;
                        bitmap.compress(tempCF, 100, fOS_);
                        fOS_.close();
                        barCode_=tempF.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e);
                        barCode_ = null;
                    }
                } else {
                    barCode_ = null;
                }
                Intent intent=new Intent("com.google.zxing.client.android.SCAN");
                // 524288 is 0x80000, the value of Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
                intent.addFlags(524288);
                Result tempResult = barcodeResult.a;
                intent.putExtra("SCAN_RESULT", tempResult.getText());
                Result tempc123 = barcodeResult.a;
                intent.putExtra("SCAN_RESULT_FORMAT", tempc123.getBarcodeFormat().toString());
                byte[] rawBytes = tempc123.getRawBytes();
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null) {
                    if (rawBytes.length > 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                    }
                }
                Map resultMetadata = tempc123.getResultMetadata();
                if (resultMetadata != null) {
                    ResultMetadataType tempT1=ResultMetadataType.UPC_EAN_EXTENSION;
                    if (resultMetadata.containsKey(tempT1)) {
                        Object tempMetadataType= resultMetadata.get(tempT1);
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", tempMetadataType.toString());
                    }
                    Number number = (Number) resultMetadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        final Number num = number;
                        intent.putExtra("SCAN_RESULT_ORIENTATION", num.intValue());
                    }
                    String ecLevel = (String) resultMetadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        final String str = ecLevel;
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", str);
                    }
                    Iterable it=(Iterable)resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (it != null) {
                        Iterator temparray13 = it.iterator();
                        while(true) {
                            if (!temparray13.hasNext()) {
                                break;
                            }
                            byte[] tempNext2 = (byte[]) temparray13.next();
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i_, tempNext2);
                            i_++;
                        }
                    }
                }
                if (barCode_ != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barCode_);
                }
                // -1 is Activity.RESULT_OK. The result must be set before captureManager.a() runs.
                captureActivity.setResult(-1, intent);
                captureManager.a();
                return;
            }
            case 25: {
                w9.ArrayObjectAdapter cameraInstance = (w9.ArrayObjectAdapter)this.target;
                if (cameraInstance.f) {
                    cameraInstance.a.e(new h.ArrayObjectAdapter(this, 17));
                    return;
                }
                return;
            }
            case 26: {
                // The sync status of the TV input setup is handled by the setup screen.
                RichSetupFragment.onSyncStatus((RichSetupFragment)((k0_2)this.target).b, (Intent)this.argument);
                return;
            }
            case 27: {
                ((g0)((y8.c_2)this.target).c).getClass();
                Exception failure = (Exception)this.argument;
                int debugLevel = s7.i_2.c;
                return;
            }
            case 28: {
                long id=Thread.currentThread().getId();
                ((y8.g)this.target).a=id;
                Runnable tempR=(Runnable)this.argument;
                tempR.run();
                return;
            }
            // Any kind not handled above, negative ones included, is treated as a z_2 task.
            default: {
                z_2 z2 = (z_2)this.target;
                Throwable failure;
                attempt: {
                    try {
                        z2.getClass();
                        Thread.currentThread().getName();
                    } catch (Exception e) {
                        failure = e;
                        break attempt;
                    }
                    CleverTapInstanceConfig config = (CleverTapInstanceConfig) z2.b;
                    try {
                        if (config != null) {
                            config.e().getClass();
                            int debugLevel = s7.i_2.c;
                        } else {
                            int debugLevel = s7.i_2.c;
                        }
                        Object object2 = ((Callable) this.argument).call();
                        Thread.currentThread().getName();
                        if (config != null) {
                            config.e().getClass();
                        }
                        // f_3 is set before the success listeners run. An exception thrown by one
                        // of those listeners is caught below and sent to the error listeners as
                        // well.
                        z2.f_3 = object2;
                        for (y8.c_2 successListener : (ArrayList<y8.c_2>) z2.g) {
                            successListener.a(z2.f_3);
                        }
                        return;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                // A failure reaches every error listener before its stack trace is printed.
                for (y8.c_2 errorListener : (ArrayList<y8.c_2>) z2.e) {
                    errorListener.a(failure);
                }
                Thread.currentThread().getName();
                CleverTapInstanceConfig config2 = (CleverTapInstanceConfig) z2.b;
                if (config2 != null) {
                    config2.e().getClass();
                    int debugLevel = s7.i_2.c;
                } else {
                    int debugLevel = s7.i_2.c;
                }
                failure.printStackTrace();
                return;
            }
        }
    }
}
