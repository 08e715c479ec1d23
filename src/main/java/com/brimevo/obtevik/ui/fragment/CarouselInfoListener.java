/*
 * Lets a screen react when carousel info arrives or is cleared, with an optional no-op hook for
 * banner-dot focus.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CarouselInfoData;

public interface CarouselInfoListener {

    void onCarouselInfo(CarouselInfoData carouselInfoData);
    void onCarouselCleared();

    /** A banner dot took focus. */
    default void onDotFocused() {}

}
