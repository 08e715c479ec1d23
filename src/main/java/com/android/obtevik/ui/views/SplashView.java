/*
 * Draws an animated splash screen on a SurfaceView from a background thread. It shows a
 * full-screen splash image, a yellow circle that grows from the center while fading, and a logo
 * whose triangle image pulses larger and back. The constructor loads the bitmaps and builds four
 * ObjectAnimators, which write the ripple and triangle fields through the Riple and TriangleScale
 * setters. startAnimations starts them together with RenderThread, which locks the holder's canvas
 * in a loop and calls drawFrame. When the splash is reported as skipped, nothing is loaded and
 * startAnimations does nothing.
 */
package com.android.obtevik.ui.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.android.obtevik.ApplicationController;
import com.suntv.sunnxt.R;

public class SplashView extends SurfaceView {

    private DisplayMetrics displayMetrics;

    /**
     * Off-screen buffer sized to the full display; the splash image and the ripple are composed
     * here before the whole buffer is copied to the surface.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Bitmap logoBitmap;
    private Bitmap triangleBitmap;
    private Bitmap splashBitmap;

    private Rect logoRect;
    private Rect triangleRect;
    private Rect screenRect;

    /**
     * Written by the animator and read by RenderThread without locking, so a frame may mix values
     * from two animation steps.
     */
    private int rippleSize = 0;
    private int rippleAlpha = 180;
    private float triangleScaleX = 1.0f;
    private float triangleScaleY = 1.0f;

    private Paint paint = new Paint();
    private Paint ripplePaint = new Paint();
    /**
     * Created with the view but started only by startAnimations; a Thread may be started only
     * once, so that method must run once per view.
     */
    private RenderThread renderThread = new RenderThread();

    private ObjectAnimator alphaAnimator;
    private ObjectAnimator sizeAnimator;

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    private int backgroundColor;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public void setSplashResource(int resourceId) {
        splashBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        invalidate();
    }

    private void initResources() {
        // In the skipped branch no bitmaps, rects or animators are created, so drawFrame must
        // never run for such a view; startAnimations guards this through its null checks.
        if (ApplicationController.isSplashSkipped()) {
            if (!ApplicationController.isBitmapRecycleEnabled()) {
                ApplicationController.setBitmapRecycleEnabled(false);
            }
        } else {
            WindowManager mWindowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            displayMetrics = new DisplayMetrics();
            if (mWindowManager != null) {
                mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            backgroundColor = getResources().getColor(R.color.theme_app_color);
            if (getResources().getBoolean(R.bool.isTablet)) {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo2);
                triangleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_triangle);
                splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_red);
            } else {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo2_phone);
                triangleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_triangle_phone);
                splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_red);
            }


            // Sized from the display metrics, not the view, so a view smaller than the screen uses
            // only the top-left part of the buffer.
            bufferBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(bufferBitmap);
            logoRect = new Rect();
            triangleRect = new Rect();
            screenRect = new Rect();

            ripplePaint.setColor(Color.YELLOW);
            // SRC_ATOP paints the yellow circle only where the buffer already has opaque pixels,
            // so the ripple shows over the splash image and not over transparent areas.
            ripplePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            // Grows from 1.0 to 1.2 in 250 ms after a 500 ms delay, then one reverse repeat
            // returns it to 1.0, ending at 1000 ms.
            scaleXAnimator = ObjectAnimator.ofFloat(this, "triangleScaleX", 1.0f, 1.2f);
            scaleXAnimator.setInterpolator(new AccelerateInterpolator());
            scaleXAnimator.setStartDelay(500);
            scaleXAnimator.setDuration(250);
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleXAnimator.setRepeatCount(1);

            scaleYAnimator = ObjectAnimator.ofFloat(this, "triangleScaleY", 1.0f, 1.2f);
            scaleYAnimator.setInterpolator(new AccelerateInterpolator());
            scaleYAnimator.setDuration(250);
            scaleYAnimator.setStartDelay(500);
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatCount(1);

            // The property name is resolved by reflection to setRipleSize, so renaming that setter
            // breaks the animation; the radius reaches the display height, so the circle covers
            // the screen by the end.
            sizeAnimator = ObjectAnimator.ofInt(this, "ripleSize", 0, displayMetrics.heightPixels);
            sizeAnimator.setDuration(1000);
            sizeAnimator.setStartDelay(500);
            sizeAnimator.setInterpolator(new AccelerateInterpolator());

            // Fades the ripple paint alpha from 120 to 0 over the same second in which the circle
            // grows.
            alphaAnimator = ObjectAnimator.ofInt(this, "ripleAlpha", 120, 0);
            alphaAnimator.setDuration(1000);
            alphaAnimator.setStartDelay(500);

        }
    }

    /**
     * Runs on the render thread with the holder locked. The circle is added to the buffer before
     * the buffer is copied to the screen. The splash image repaints the
     * buffer first, which wipes the previous circle.
     */
    protected void drawFrame(Canvas canvas) {

        canvas.drawColor(backgroundColor);
        screenRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        bufferCanvas.drawBitmap(splashBitmap, null, screenRect, paint);
        ripplePaint.setAlpha(rippleAlpha);
        Log.d("SplashView", "animate model :" + Build.MODEL);

        // The ripple is not drawn on these device models
        if (!Build.MODEL.equalsIgnoreCase("RMX1921") && !Build.MODEL.equalsIgnoreCase("RMX1971"))
            bufferCanvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, rippleSize, ripplePaint);
        canvas.drawBitmap(bufferBitmap, 0, 0, paint);
        drawLogoAndTriangle(canvas);
    }

    /**
     * Both branches center the logo and place the triangle at fixed pixel offsets from the logo's
     * corner. For example, on a 1920x1080 tablet canvas the logo is (860,490,1060,590) and the
     * triangle is (955,550,981,574). The scale pivot is left plus width and top plus height, which
     * is the triangle's bottom-right corner (981,574). The scale is applied to the surface canvas
     * after the logo is drawn, so only the triangle is enlarged.
     */
    private void drawLogoAndTriangle(Canvas canvas) {
        if (getResources().getBoolean(R.bool.isTablet)) {
            logoRect.set(canvas.getWidth() / 2 - 100,
                    canvas.getHeight() / 2 - 50,
                    canvas.getWidth() / 2 + 100,
                    canvas.getHeight() / 2 + 50);
            triangleRect.set(logoRect.left + 95, logoRect.top + 60, logoRect.left + 121, logoRect.top + 84);
            canvas.drawBitmap(logoBitmap, null, logoRect, null);
            canvas.scale(triangleScaleX, triangleScaleY, triangleRect.left + (triangleRect.right - triangleRect.left), triangleRect.top + (triangleRect.bottom - triangleRect.top));
            canvas.drawBitmap(triangleBitmap, null, triangleRect, null);
        } else {
            logoRect.set(canvas.getWidth() / 2 - 128,
                    canvas.getHeight() / 2 - 80,
                    canvas.getWidth() / 2 + 128,
                    canvas.getHeight() / 2 + 80);
            // On a 1080x1920 phone canvas the logo is (412,880,668,1040) and the triangle is
            // (537,975,563,1014).
            triangleRect.set(logoRect.left + 125, logoRect.top + 95, logoRect.left + 151, logoRect.top + 134);
            canvas.drawBitmap(logoBitmap, null, logoRect, null);
            canvas.scale(triangleScaleX, triangleScaleY, triangleRect.left + (triangleRect.right - triangleRect.left), triangleRect.top + (triangleRect.bottom - triangleRect.top));
            canvas.drawBitmap(triangleBitmap, null, triangleRect, null);
        }
    }

    public void startAnimations() {
        // The animators exist only when the splash was not skipped, so this check also keeps the
        // render thread from running without loaded resources.
        if (sizeAnimator != null && alphaAnimator != null && scaleXAnimator != null && scaleYAnimator != null && renderThread != null) {
            sizeAnimator.start();
            alphaAnimator.start();
            scaleXAnimator.start();
            scaleYAnimator.start();
            renderThread.setRunning(true);
            renderThread.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        if (!ApplicationController.isSplashSkipped()) {
            if (ApplicationController.isBitmapRecycleEnabled()) {
                // The thread is stopped and joined before recycling, so drawFrame cannot draw a
                // recycled bitmap; when recycling is disabled, the bitmaps and the running thread
                // are left as they are.
                renderThread.setRunning(false);
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (bufferBitmap != null) {
                    bufferBitmap.recycle();
                }
                bufferBitmap = null;
                if (logoBitmap != null) {
                    logoBitmap.recycle();
                }
                logoBitmap = null;

                if (splashBitmap != null) {
                    splashBitmap.recycle();
                }
                splashBitmap = null;
                if (triangleBitmap != null) {
                    triangleBitmap.recycle();
                }
                triangleBitmap = null;
            }

        }
        super.onDetachedFromWindow();
    }

    /**
     * Only clears the loop flag: it neither waits for the current frame nor frees any bitmap.
     */
    public void stopRendering() {
        try {
            if (renderThread != null)
                renderThread.setRunning(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    class RenderThread extends Thread {

        private volatile boolean running = false;

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            // lockCanvas returns null while the surface is unavailable; that pass is skipped and
            // retried after a 1 ms sleep until running is cleared.
            while (running) {
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    synchronized (getHolder()) {
                        drawFrame(canvas);
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                }
                try {
                    sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getRipleSize() {
        return rippleSize;
    }

    public void setRipleSize(int rippleSize) {
        this.rippleSize = rippleSize;
    }

    public float getTriangleScaleY() {
        return triangleScaleY;
    }

    public void setTriangleScaleY(float triangleScaleY) {
        this.triangleScaleY = triangleScaleY;
    }

    public float getTriangleScaleX() {
        return triangleScaleX;
    }

    public void setTriangleScaleX(float triangleScaleX) {
        this.triangleScaleX = triangleScaleX;
    }

    public int getRipleAlpha() {
        return rippleAlpha;
    }

    public void setRipleAlpha(int rippleAlpha) {
        this.rippleAlpha = rippleAlpha;
    }

}
