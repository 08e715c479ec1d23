/*
 * Wraps a carousel name string, which toString and the getter both return.
 */
package com.obtevik.model;

import java.io.Serializable;

public class CarouselName implements Serializable {
    public static final String DEEPLINK = "deeplink";
    public static final String CATCH_UP = "Catch Up";
    private String caroselName;
    public CarouselName(String carouselName) {
        this.caroselName = carouselName;
    }
    public String getCaroselName(){
        return caroselName;
    }
    @Override
    public String toString() {
        return caroselName;
    }

    /**
     * The switch has no cases, so every name returns null, and a null argument throws a
     * NullPointerException from the string switch.
     */
    public static CarouselName findValue(String carouselName) {
        switch (carouselName) {
        }
        return null;
    }

    /**
     * Matches "live in " anywhere in the lowercased name, e.g. "Live In Concert" returns the name
     * unchanged; otherwise returns null.
     */
    public static String findLiveInCarouselName(CarouselName carouselName) {
        if (carouselName.getCaroselName().toLowerCase().contains("live in ")) {
            return carouselName.getCaroselName();
        }
        return null;
    }
}
