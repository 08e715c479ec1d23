/*
 * Wraps single framework calls as static methods for building window insets, setting a view's
 * transition visibility and saving a coordinator layout's styleable attribute data. Each method
 * forwards its arguments unchanged, except the two styleable savers, which fill one default-style
 * argument with zero.
 */
package app.ui.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Static helpers that forward to framework calls on window insets, views and coordinator layouts.
 */
public abstract class InsetsCompat {

  public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets systemInsets) {
    builder.setSystemGestureInsets(systemInsets);
  }

  public static void applyMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setMandatorySystemGestureInsets(insets);
  }

  public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setTappableElementInsets(insets);
  }

  /**
   * Returns a new, empty builder; the other builder factory starts from an existing insets
   * object's values.
   */
  public static WindowInsets.Builder newInsetsBuilder() {
    return new WindowInsets.Builder();
  }

  public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets) {
    return new WindowInsets.Builder(insets);
  }

  public static void applyTransitionVisibility(int visibility, View view) {
    view.setTransitionVisibility(visibility);
  }

  /** Applies the given system window insets to the builder. */
  public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
    builder.setSystemWindowInsets(systemWindowInsets);
  }

  public static void saveStyleableDataFromIndex(
      CoordinatorLayout coordinatorLayout,
      Context context,
      final int[] attrs,
      AttributeSet attrSet,
      TypedArray array,
      int defStyleRes) {
    // Passes 0 as the default style attribute and the given value as the default style resource.
    coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, array, 0, defStyleRes);
  }

  public static void applyStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
    builder.setStableInsets(stableInsets);
  }

  public static void saveStyleableDataFromStart(
      CoordinatorLayout coordinatorLayout,
      Context context,
      final int[] attrs,
      AttributeSet attrSet,
      TypedArray array,
      int defStyleAttr) {
    // The reverse of the other saver: the given value becomes the default style attribute, and the
    // resource is 0.
    coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, array, defStyleAttr, 0);
  }

}
