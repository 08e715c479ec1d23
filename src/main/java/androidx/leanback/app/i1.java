/*
 * A playback fragment that places a video details view under a row of playback controls and fades
 * the controls background, rows, title, bottom area and description together using five pairs of
 * value animators built in onCreate. Key events reach t, which tracks the held key in V0 and W0,
 * routes media keys through A to press one of three control views, and lets D-pad, back and escape
 * keys show or hide the overlay. Every fade goes through w, which starts or reverses the animators
 * and records the direction in y0, while z0 holds the background alpha that w compares against. E
 * and F restart message 1 on handler Y0 so it fires t0 milliseconds later, and pressing a control
 * cancels it. onCreate must run before w, since w starts the animators built there.
 */
package androidx.leanback.app;

import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.i2;
import androidx.leanback.widget.ObjectAdapter;

import com.suntv.sunnxt.R;

import java.util.Objects;

public class i1 extends k0_2 {
    public static final int f1;
    public ValueAnimator A0;
    public ValueAnimator B0;
    public ValueAnimator C0;
    public ValueAnimator D0;
    public ValueAnimator E0;
    public ValueAnimator F0;
    public ValueAnimator G0;
    public ValueAnimator H0;
    public ValueAnimator I0;
    public ValueAnimator J0;
    /**
     * Set true by C when no holder for the first row is found, and false when that holder's
     * presenter is an n0_2.
     */
    public boolean K0;
    public View N0;
    public View O0;
    public View P0;
    public View Q0;
    public View R0;
    public View T0;
    public int n0;
    public int o0;
    public BrowseFrameLayout p0;
    public int r0;
    public int s0;
    /**
     * Delay in milliseconds that E uses for message 1, read from resources in onCreate.
     */
    public int t0;
    /**
     * Row translations: w copies u0 into w0 when grid position 0 is selected, v0 otherwise.
     */
    public int u0;
    public int v0;
    public int w0;
    /**
     * Background alpha as tracked here: 255 after onCreateView, 0 after onResume while fading is
     * on; w skips a fade whose target already matches it.
     */
    public int z0;
    /**
     * Set by F when message 1 was already pending; a released up key then restarts the delay
     * instead of fading out.
     */
    public boolean m0 = false;
    /**
     * Background mode for onCreateView: 0 gives transparent, 2 the s0 color, any other value the
     * r0 color.
     */
    public int q0 = 1;
    /**
     * Whether fading is on; D toggles it, and while it is false E schedules nothing and back,
     * escape and up keys do not hide the controls.
     */
    public boolean x0 = true;
    /**
     * Direction of the last fade started by w: 0 none, 1 in, 2 out. A y0 of 0 together with a z0
     * of 0 counts as hidden in t.
     */
    public int y0 = 0;
    public View L0 = null;
    public View M0 = null;
    public View S0 = null;
    public View U0 = null;
    /**
     * V0 is true between the down and up events of a key that passed the gate in t; W0 holds that
     * key code, or -1 when none is held.
     */
    public boolean V0 = false;
    public int W0 = -1;
    /**
     * Y0 receives message 1; Z0 and a1 become the grid's touch and key intercept listeners in
     * onResume; e1 is attached to the adapter in q; d1 is handed to X in onCreateView.
     */
    public final f1_2 X0 = new f1_2(this);
    public final g1_2 Y0 = new g1_2(this, 0);
    public final h1_2 Z0 = new h1_2(this);
    public final h1_2 a1 = new h1_2(this);
    public final v0_2 b1 = new v0_2(1);
    public final v0_2 c1 = new v0_2(0);
    public final f0_2 d1 = new f0_2(this, 4);
    public final e1_2 e1 = new e1_2(this, 0);

    static {
        f1 = 0;
    }

    /**
     * Inserting at index 0 puts the details view below the container's existing children, so it is
     * drawn first; U0 keeps its videoDetails child.
     */
    public void v(LayoutInflater inflater, ViewGroup container) {
        // 加载视频详情布局
        View detailsView = inflater.inflate(R.layout.video_detail, container, false);
        U0 = detailsView.findViewById(R.id.videoDetails);

        // 设置视频标题
        TextView titleView = detailsView.findViewById(R.id.videoTitle);
        titleView.setText(z());

        // 设置视频副标题
        TextView subtitleView = detailsView.findViewById(R.id.videoSubtitle);
        subtitleView.setText(y());

        // 设置视频元数据
        TextView metaView = detailsView.findViewById(R.id.videoMeta);
        metaView.setText(x());

        container.addView(detailsView, 0);
    }

    public String z() {
        if (isAdded()) {
            return "";
        }
        return "";
    }

    public String y() {
        if (isAdded()) {
            return "";
        }
        return "";
    }

    public String x() {
        if (isAdded()) {
            return "";
        }
        return "";
    }

    /**
     * Loads an animator resource with the activity as context; the cast requires the resource to
     * inflate to a ValueAnimator.
     */
    public static ValueAnimator B(Activity activity, int animId) {
        final ValueAnimator animator = (ValueAnimator) AnimatorInflater.loadAnimator(activity, animId);
        long duration = animator.getDuration();
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Shows the v view of the first controls row only when adapter Y holds more than one item, so
     * a single item gives GONE. A null viewHolder falls back to grid position 0, and nothing
     * changes if no holder is found or its presenter is not an n0_2.
     */
    public static void s(i1 fragment, i2 viewHolder) {
        if (viewHolder == null) {
            if (fragment.o() != null) {
                viewHolder = (i2) fragment.o().findViewHolderForPosition(0);
            }
        }
        if (viewHolder != null) {
            Presenter presenter = viewHolder.a;
            if (presenter instanceof androidx.leanback.widget.n0_2) {
                ObjectAdapter adapter = fragment.Y;
                int itemCount = adapter == null ? 0 : adapter.size();
                androidx.leanback.widget.m0_2 rowViewHolder = (androidx.leanback.widget.m0_2) viewHolder.b;
                rowViewHolder.v.setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns true to consume the event; non-key events return false. A key arriving while a
     * different key is held is consumed with no action, unless its code is 96 or the held code is
     * 23.
     */
    public static boolean t(i1 fragment, InputEvent event) {
        boolean handled = false;
        if (event instanceof KeyEvent) {
            // Computed before this event changes any state; cases 20 to 23 return it, so those
            // keys are consumed only when they reveal hidden controls.
            boolean hidden = fragment.y0 == 0 && fragment.z0 == 0;
            Objects.toString(event);
            int keyCode = event instanceof KeyEvent ? ((KeyEvent) event).getKeyCode() : 0;
            if (!fragment.V0 || fragment.W0 == keyCode || keyCode == 96 || fragment.W0 == 23) {
                KeyEvent keyEvent = (KeyEvent) event;
                // A down event (action 0) records this key as held; any other action clears the
                // record.
                if (keyEvent.getAction() == 0) {
                    fragment.V0 = true;
                    fragment.W0 = keyCode;
                } else {
                    fragment.V0 = false;
                    fragment.W0 = -1;
                }
                Handler handler = fragment.Y0;
                // Codes 4 and 111 skip the switch and reach the hide logic below; 85, 89 and 90
                // press L0, S0 and M0 through A.
                if (keyCode != 4) {
                    if (keyCode == 85) {
                        return fragment.A(keyEvent, fragment.L0, fragment.S0, fragment.M0);
                    }
                    // Only V0 is cleared, leaving W0 as set above, and the event is never
                    // consumed.
                    if (keyCode == 96) {
                        fragment.V0 = false;
                        return false;
                    }
                    if (keyCode != 111) {
                        switch (keyCode) {
                            case 19:
                                // Only a release while fading is on and the controls are shown
                                // acts: it cancels message 1, then fades out unless m0 was set, in
                                // which case it clears m0 and restarts the delay.
                                if (fragment.x0 && !hidden && keyEvent.getAction() != 0) {
                                    if (handler != null) {
                                        handler.removeMessages(1);
                                    }
                                    if (!fragment.m0) {
                                        fragment.w(false);
                                        return false;
                                    }
                                    fragment.m0 = false;
                                    fragment.E();
                                }
                                return false;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                                fragment.F();
                                return hidden;
                            case 89:
                                return fragment.A(keyEvent, fragment.S0, fragment.L0, fragment.M0);
                            case 90:
                                return fragment.A(keyEvent, fragment.M0, fragment.L0, fragment.S0);
                            default:
                                return false;
                        }
                    }
                }
                // Back and escape hide the controls while they are shown
                boolean hiddenNow = fragment.y0 == 0 && fragment.z0 == 0;
                // A down event on shown controls is consumed with no change; the release cancels
                // message 1, fades out, and is consumed too. With fading off or the controls
                // hidden, the key is passed on.
                if (keyEvent.getAction() != 0 || !fragment.x0 || hiddenNow) {
                    if (!fragment.x0 || hiddenNow) {
                        return false;
                    }
                    handler.removeMessages(1);
                    fragment.w(false);
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * view is the control to press, view2 and view3 the other two; while either is pressed the
     * event is consumed and nothing else happens. Otherwise it resets the first row through C,
     * shows the controls through F, then presses view on a down event with message 1 cancelled, or
     * releases it and restarts the delay through E, and returns false.
     */
    public final boolean A(KeyEvent keyEvent, View view, View view2, View view3) {
        if ((view2 != null && view2.isPressed()) || (view3 != null && view3.isPressed())) {
            return true;
        }
        VerticalGridView verticalGridView = o();
        if (verticalGridView != null) {
            C((i2) verticalGridView.findViewHolderForPosition(0));
        }
        F();
        if (view != null) {
            View v = view;
            v.requestFocus();
            v.requestLayout();
            if (keyEvent.getAction() == 0) {
                v.setPressed(true);
                Handler handler = Y0;
                if (handler != null) {
                    handler.removeMessages(1);
                }
            } else {
                v.setPressed(false);
                E();
            }
        }
        return false;
    }

    /**
     * Finds the first row the same way as s; for an n0_2 presenter it turns off the controls' o
     * flag, calling e with d, and moves focus to the controls' e view if the row had focus.
     */
    public final void C(i2 viewHolder) {
        if (viewHolder == null && o() != null) {
            viewHolder = (i2) o().findViewHolderForPosition(0);
        }
        if (viewHolder == null) {
            K0 = true;
        } else {
            Presenter presenter = viewHolder.a;
            if (presenter instanceof androidx.leanback.widget.n0_2) {
                K0 = false;
                androidx.leanback.widget.m0_2 rowViewHolder = (androidx.leanback.widget.m0_2) viewHolder.b;
                androidx.leanback.widget.g0 controls = rowViewHolder.w;
                boolean toggled = controls.o;
                if (toggled) {
                    controls.o = !toggled;
                    controls.e(controls.d);
                }
                if (rowViewHolder.a.hasFocus()) {
                    rowViewHolder.w.e.requestFocus();
                }
            }
        }
    }

    /**
     * Does nothing when the value is unchanged. Enabling restarts the delay only when resumed, y0
     * is 0 and no message 1 is pending; disabling cancels message 1 and fades the controls in so
     * they stay shown.
     */
    public final void D(boolean enabled) {
        if (enabled != x0) {
            x0 = enabled;
            Handler handler = Y0;
            if (enabled) {
                if (isResumed() && y0 == 0 && !handler.hasMessages(1)) {
                    E();
                }
            } else {
                handler.removeMessages(1);
                w(true);
            }
        }
    }

    /**
     * Removing first leaves exactly one message 1 queued, so each call pushes the deadline to t0
     * milliseconds from now.
     */
    public final void E() {
        if (!x0) {
            return;
        }
        Handler handler = Y0;
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, t0);
        }
    }

    /**
     * Acts only while fading is on and the fragment is resumed. With message 1 pending it just
     * restarts the delay and sets m0; otherwise it fades in and clears m0. While L0 is null, b_2
     * is posted to X.c.
     */
    public final void F() {
        if (x0 && isResumed()) {
            if (Y0.hasMessages(1)) {
                E();
                m0 = true;
            } else {
                w(true);
                m0 = false;
            }
            if (L0 == null) {
                X.c.post(new b_2(this, 4));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The cast comes before the null check; casting null is legal in Java, so a null view
        // simply returns null.
        p0 = (BrowseFrameLayout) onCreateView;
        if (onCreateView == null) {
            return null;
        } else {
            v(layoutInflater, (ViewGroup) onCreateView.findViewById(R.id.details_fragment_root));
            int color;

            // Starting at 255 makes w(true) return early until onResume lowers z0.
            z0 = 255;
            // Example: q0 keeps its initial 1, so the dark color r0 becomes the background.
            int mode = q0;
            View view = p0;
            if (view != null) {
                color = r0;
                if (mode != 0) {
                    if (mode == 2) {
                        color = s0;
                    }
                } else {
                    color = 0;
                }
                view.setBackground(new ColorDrawable(color));
            }
            X.y = d1;
            return p0;
        }
    }

    @Override
    public final void onDestroyView() {
        // onResume checks p0 for null before touching its background, so clearing it here keeps
        // the destroyed view out of reach.
        p0 = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Setting both the tracked and the real alpha to 0 lets w(true) pass its alpha check, so
        // each resume fades the controls in while fading is on.
        if (x0) {
            z0 = 0;
            View view = p0;
            if (view != null) {
                view.getBackground().setAlpha(0);
            }
            w(true);
        }
        o().setOnTouchInterceptListener(Z0);
        o().setOnKeyInterceptListener(a1);
    }

    @Override
    public final void q(ObjectAdapter t) {
        ObjectAdapter previous = Y;
        if (previous != null) {
            previous.g(e1);
        }
        super.q(t);
        t.d(e1);
    }

    @Override
    public final void r(VerticalGridView gridView) {
        // A null grid is ignored.
        if (gridView != null) {
            int paddingBottom = o0;
            // The item's alignment point sits n0 below its bottom. It is aligned at 100 percent of
            // the window height, keeping the selected row n0 above the bottom.
            gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(),
                gridView.getPaddingRight(), paddingBottom);
            gridView.setItemAlignmentOffset(n0);
            gridView.setItemAlignmentOffsetPercent(100.0f);
            gridView.setWindowAlignmentOffset(0);
            gridView.setWindowAlignmentOffsetPercent(100.0f);
            gridView.setWindowAlignment(2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sizes, colors and the delay are read here, before w or E can use them.
        n0 = getResources().getDimensionPixelSize(R.dimen.lb_playback_controls_align_bottom);
        o0 = getResources().getDimensionPixelSize(R.dimen.lb_playback_controls_padding_bottom);
        r0 = getResources().getColor(R.color.lb_playback_controls_background_dark);
        s0 = getResources().getColor(R.color.lb_playback_controls_background_light);
        t0 = getResources().getInteger(R.integer.lb_playback_controls_show_time_ms);
        u0 = getResources().getDimensionPixelSize(R.dimen.lb_playback_major_fade_translate_y);
        v0 = getResources().getDimensionPixelSize(R.dimen.lb_playback_minor_fade_translate_y);

        // Each fade pair shares one update listener and one end listener, so starting either
        // animator or reversing its partner drives the same views; w relies on this pairing.
        b1_2 controlsUpdateListener = new b1_2(this, 2);
        A0 = B(getActivity(), R.animator.lb_playback_controls_fade_in);
        A0.addUpdateListener(controlsUpdateListener);
        A0.addListener(X0);
        B0 = B(getActivity(), R.animator.lb_playback_controls_fade_out);
        B0.addUpdateListener(controlsUpdateListener);
        B0.addListener(X0);

        // b1 (a v0_2 built with 1) shapes fade-ins and c1 (built with 0) fade-outs, except J0,
        // which gets an AccelerateInterpolator, and H0, which gets none here.
        v0_2 fadeInInterpolator = b1;
        v0_2 fadeOutInterpolator = c1;

        c1_2 rowListener = new c1_2(this, 1);
        b1_2 rowUpdateListener = new b1_2(this, 3);
        C0 = B(getActivity(), R.animator.lb_playback_controls_fade_in);
        C0.addUpdateListener(rowUpdateListener);
        C0.addListener(rowListener);
        C0.setInterpolator(fadeInInterpolator);
        D0 = B(getActivity(), R.animator.lb_playback_controls_fade_out);
        D0.addUpdateListener(rowUpdateListener);
        D0.addListener(rowListener);
        D0.setInterpolator(fadeOutInterpolator);

        c1_2 titleListener = new c1_2(this, 2);
        b1_2 titleUpdateListener = new b1_2(this, 0);
        E0 = B(getActivity(), R.animator.playback_video_title_fade_in);
        E0.addUpdateListener(titleUpdateListener);
        E0.addListener(titleListener);
        E0.setInterpolator(fadeInInterpolator);
        F0 = B(getActivity(), R.animator.playback_video_title_fade_out);
        F0.addUpdateListener(titleUpdateListener);
        F0.addListener(titleListener);
        F0.setInterpolator(fadeOutInterpolator);

        c1_2 bottomListener = new c1_2(this, 0);
        // The update listener for I0 and J0 also receives the same c1_2 listener that is attached
        // to both.
        d1_2 bottomUpdateListener = new d1_2(this, bottomListener);
        I0 = B(getActivity(), R.animator.lb_playback_controls_fade_in);
        I0.addListener(bottomListener);
        I0.addUpdateListener(bottomUpdateListener);
        I0.setInterpolator(fadeInInterpolator);
        J0 = B(getActivity(), R.animator.lb_playback_controls_fade_out);
        J0.addListener(bottomListener);
        J0.addUpdateListener(bottomUpdateListener);
        J0.setInterpolator(new AccelerateInterpolator());

        b1_2 descriptionUpdateListener = new b1_2(this, 1);
        G0 = B(getActivity(), R.animator.lb_playback_description_fade_in);
        G0.addUpdateListener(descriptionUpdateListener);
        G0.setInterpolator(fadeInInterpolator);
        H0 = B(getActivity(), R.animator.lb_playback_description_fade_out);
        H0.addUpdateListener(descriptionUpdateListener);
    }

    /**
     * Returns early when there is no view, when y0 already records a fade toward the same target,
     * or when z0 already equals the target alpha. From rest (y0 of 0) it starts the five animators
     * for the requested direction; otherwise it reverses the five of the opposite direction,
     * turning a running fade around.
     */
    public final void w(boolean setVisible) {
        if (getView() == null) {
            return;
        }
        if ((setVisible && y0 == 1) || (!setVisible && y0 == 2)) {
            return;
        }
        if ((setVisible && z0 == 255) || (!setVisible && z0 == 0)) {
            return;
        }
        // Example: with grid position 0 selected w0 becomes u0; with position 3 it becomes v0.
        w0 = o().getSelectedPosition() == 0 ? u0 : v0;

        if (y0 == 0) {
            if (setVisible) {
                A0.start();
                C0.start();
                I0.start();
                G0.start();
                E0.start();
            } else {
                B0.start();
                D0.start();
                J0.start();
                H0.start();
                F0.start();
            }
        } else if (setVisible) {
            B0.reverse();
            D0.reverse();
            J0.reverse();
            H0.reverse();
            F0.reverse();
        } else {
            A0.reverse();
            C0.reverse();
            I0.reverse();
            G0.reverse();
            E0.reverse();
        }

        // Only a fade-in from rest moves every attached grid child by w0; a reversed fade leaves
        // their offsets as they are.
        if (setVisible && y0 == 0) {
            int childCount = o().getChildCount();
            for (int i = 0; i < childCount; i++) {
                o().getChildAt(i).setTranslationY(w0);
            }
        }

        // Recorded for reversals as well, so a second call in the same direction returns at the y0
        // check.
        y0 = setVisible ? 1 : 2;
    }
}
