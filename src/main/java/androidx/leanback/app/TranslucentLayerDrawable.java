package androidx.leanback.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.decode.ModalHolder;

import java.lang.ref.WeakReference;

/**
 * Layer drawable whose layers are drawn through the holders in wrappers, under one overall alpha totalAlpha. Only
 * layers with a non-null holder are drawn.
 */
public final class TranslucentLayerDrawable extends LayerDrawable {
    public ModalHolder[] wrappers;
    public int totalAlpha;
    public boolean suspendInvalidation;
    public WeakReference managerRef;

    /**
     * Clears the holder for the first layer with this id, so draw skips that layer. Unless that
     * layer already holds an EmptyDrawable, it also installs a placeholder EmptyDrawable.
     */
    public final void clearDrawable(int layerId, Context context) {
        for (int i = 0; i < getNumberOfLayers(); i++) {
            if (getId(i) == layerId) {
                wrappers[i] = null;
                if (!(getDrawable(i) instanceof BackgroundManager.EmptyDrawable)) {
                    context.getResources();
                    Drawable placeholder = BackgroundManager.createEmptyDrawable(context);
                    super.setDrawableByLayerId(layerId, placeholder);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Installs the drawable and gives it a new holder. Returns null if no layer has this id, even
     * though the drawable was already passed to the superclass.
     */
    public final ModalHolder updateDrawable(int layerId, Drawable drawable) {
        super.setDrawableByLayerId(layerId, drawable);
        for (int i = 0; i < getNumberOfLayers(); i++) {
            if (getId(i) == layerId) {
                ModalHolder[] layers = wrappers;
                layers[i] = new ModalHolder(drawable);
                invalidateSelf();
                return layers[i];
            }
        }
        return null;
    }

    @Override
    public final void draw(Canvas canvas) {
        int i = 0;
        while (true) {
            ModalHolder[] layers = wrappers;
            if (i < layers.length) {
                ModalHolder layer = layers[i];
                if (layer != null) {
                    Drawable drawable = (Drawable) layer.data;
                    if (drawable != null) {
                        // Combined alpha is drawable alpha times totalAlpha and the holder alpha, each
                        // counted only when below 255. Example: 200 * 128 / 255 = 100; with a
                        // holder alpha of 100, 200 * 128 * 100 / 65025 = 39.
                        int originalAlpha = drawable.getAlpha();
                        int overallAlpha = totalAlpha;
                        int layerAlpha;
                        int factors;
                        if (overallAlpha < 255) {
                            layerAlpha = overallAlpha * originalAlpha;
                            factors = 1;
                        } else {
                            layerAlpha = originalAlpha;
                            factors = 0;
                        }
                        int holderAlpha = wrappers[i].size;
                        if (holderAlpha < 255) {
                            layerAlpha *= holderAlpha;
                            factors++;
                        }
                        if (factors == 0) {
                            drawable.draw(canvas);
                        } else {
                            // Scale back down by 255 for each alpha factor that was multiplied in
                            if (factors == 1) {
                                layerAlpha /= 255;
                            } else if (factors == 2) {
                                layerAlpha /= 65025;
                            }
                            try {
                                // While suspendInvalidation is set, invalidateDrawable drops the invalidation caused
                                // by the temporary setAlpha calls. The finally block clears suspendInvalidation even
                                // if draw throws.
                                suspendInvalidation = true;
                                drawable.setAlpha(layerAlpha);
                                drawable.draw(canvas);
                                drawable.setAlpha(originalAlpha);
                            } finally {
                                suspendInvalidation = false;
                            }
                        }
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final int getAlpha() {
        return totalAlpha;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        if (!suspendInvalidation) {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public final Drawable mutate() {
        Drawable mutated = super.mutate();
        int numberOfLayers = getNumberOfLayers();
        for (int i = 0; i < numberOfLayers; i++) {
            ModalHolder holder = wrappers[i];
            if (holder != null) {
                // Rebuilds each existing holder with the layer drawable that getDrawable returns
                // after the superclass mutate.
                wrappers[i] = new ModalHolder(holder, getDrawable(i));
            }
        }
        return mutated;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (totalAlpha != alpha) {
            totalAlpha = alpha;
            invalidateSelf();
            // The manager may already be collected; notification is then skipped.
            androidx.leanback.app.BackgroundManager manager = (androidx.leanback.app.BackgroundManager) managerRef.get();
            if (manager != null) {
                manager.postChangeRunnable();
            }
        }
    }

    @Override
    public final boolean setDrawableByLayerId(int layerId, Drawable drawable) {
        return updateDrawable(layerId, drawable) != null;
    }

    @Override
    public final int getOpacity() {
        // Translucent, because the layers are drawn with variable alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public TranslucentLayerDrawable(Drawable[] drawables) {
        super(drawables);
    }
}
