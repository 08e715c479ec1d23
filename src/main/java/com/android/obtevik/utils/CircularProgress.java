/*
 * Draws a filled pie wedge that sweeps clockwise from twelve o'clock until it closes the circle,
 * with the play drawable stretched over it, then calls a listener. startAnimation posts a Runnable
 * that keeps reposting itself on the view's Handler, adding one degree to progress and redrawing
 * on each tick. onDraw uses progress as the sweep angle inside arcRect, which onSizeChanged sets.
 * The tick delay comes from a duration read once in initialize, and progress survives
 * instance-state save and restore.
 */
package com.android.obtevik.utils;

import app.core.util.AppSettingsManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.suntv.sunnxt.R;

public class CircularProgress extends View {

    /**
     * Total sweep time in seconds; it stays 5 unless the app setting holds a non-empty number.
     */
    public int duration = 5;
    public int progress = 0;
    public Paint paint;
    public String color = "#A80929";
    public Handler handler = new Handler();
    /**
     * Milliseconds between one-degree ticks; initialize overwrites this value.
     */
    public int delay = 10;
    public RectF arcRect = new RectF();
    public OnCompleteListener2 listener;

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setCustomEventListener(OnCompleteListener2 eventListener) {
        this.listener = eventListener;
    }

    public void resetProgress() {
        this.progress = 0;
        invalidate();
    }

    public void refresh() {
        invalidate();
        requestLayout();
    }

    public void stopAnimation() {
        // A null token removes every pending tick on this handler, so progress keeps its value and
        // a later startAnimation resumes from there.
        handler.removeCallbacksAndMessages(null);
    }

    public void startAnimation() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // One degree of the arc per tick until the full circle is drawn
                if (progress < 361) {
                    progress++;
                    handler.postDelayed(this, delay);
                    refresh();
                } else if (progress == 361) {
                    listener.onComplete();
                }
            }
        };
        handler.postDelayed(runnable, delay);

    }

    public void initialize() {

        app.core.common.util.LogUtils.log("CIRCULAR",""+ AppSettingsManager.getInstance().getProgressDuration());

        if(AppSettingsManager.getInstance().getProgressDuration() != null && !AppSettingsManager.getInstance().getProgressDuration().isEmpty()) {
            duration = Integer.parseInt(AppSettingsManager.getInstance().getProgressDuration());
        }
        // Integer division: 5 seconds gives 5000/361 = 13 ms, so the whole sweep takes about
        // 361*13 = 4693 ms.
        delay = (duration * 1000) / 361;
        paint = new Paint();
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angle 270 is twelve o'clock, since Android measures angles clockwise from three o'clock;
        // useCenter true fills a wedge instead of stroking an arc.
        canvas.drawArc(arcRect, 270, progress, true, paint);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.play);
        Rect dst = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Paint myPaint = new Paint();
        // dst spans the whole bitmap and is passed as the source rectangle, so the full image is
        // scaled into arcRect.
        canvas.drawBitmap(bmp, dst, arcRect, myPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.progress = bundle.getInt("progress");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("progress", this.progress);
        return bundle;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        final int centerX = w / 2;
        final int centerY = h / 2;
        // Sets the largest centered square: w=200, h=100 gives center (100, 50), r=50 and a rect
        // from (50, 0) to (150, 100).
        final int r = Math.min(centerX, centerY);

        arcRect.top = centerY - r;
        arcRect.bottom = centerY + r;
        arcRect.left = centerX - r;
        arcRect.right = centerX + r;
    }

    public interface OnCompleteListener2 {
        void onComplete();
    }
}
