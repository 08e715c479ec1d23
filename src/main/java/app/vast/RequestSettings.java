/*
 * Carries ad request options and checks them. isSettingEnabled maps four named options to integer
 * flags, and each flag counts as enabled only when it differs from 1. validate rejects a negative
 * width, height or bitrate, and any playback position requested for both linear and non-linear
 * ads, each with a ManagedSessionException of code 17.
 */
package app.vast;

import android.text.TextUtils;

import ads.ManagedSessionException;

import app.proxy.CoroutineUtils;

import java.util.ArrayList;
import java.util.List;

public final class RequestSettings {

    public String adId;
    public int assetFilteringFlag;
    public int bitrate;
    public int cacheBustingFlag;
    public String creativeId;
    public String delivery;
    public int gdprEnabledFlag;
    public int gdprPersonaDataFlag;
    public int height;
    public ArrayList linearPositions;
    public String mediaType;
    public ArrayList nonLinearPositions;
    public String language;
    public ArrayList trackingTypes;
    public String apiFramework;
    public boolean validated;
    public int width;

    public RequestSettings() {
        this.width = 0;
        this.height = 0;
        this.bitrate = 0;
        // All four flags default to 1, so isSettingEnabled reports every named setting as disabled
        // until a flag is changed.
        this.assetFilteringFlag = 1;
        this.cacheBustingFlag = 1;
        this.gdprEnabledFlag = 1;
        this.gdprPersonaDataFlag = 1;
        this.validated = false;
    }

    /**
     * Unrecognized names return false, and a null name throws NullPointerException from equals.
     * Any flag value other than 1, such as 0 or 2, counts as enabled.
     */
    public final boolean isSettingEnabled(final String s) {
        if (s.equals("assetFilteringDisabled")) {
            return this.assetFilteringFlag != 1;
        }
        if (s.equals("cacheBustingEnforced")) {
            return this.cacheBustingFlag != 1;
        }
        if (s.equals("enableGdpr")) {
            return this.gdprEnabledFlag != 1;
        }
        return s.equals("gdprPersonaDataIncluded") && this.gdprPersonaDataFlag != 1;
    }

    public final void validate() throws ManagedSessionException {
        // The checks run in the order width, height, bitrate, and the first negative value throws;
        // zero passes every check.
        if (this.width >= 0) {
            if (this.height >= 0) {
                if (this.bitrate >= 0) {
                    // positions requested for both linear and non-linear ads
                    List list = null;
                    final ArrayList linearPositions = this.linearPositions;
                    // The overlap check runs only when both position lists are non-null and
                    // non-empty. Their elements must be Float, because the loop unboxes each one
                    // and contains reboxes it.
                    if (linearPositions != null && linearPositions.size() != 0) {
                        final ArrayList nonLinearPositions = this.nonLinearPositions;
                        if (nonLinearPositions != null && nonLinearPositions.size() != 0) {
                            final ArrayList shared = new ArrayList();
                            for (final float position : (ArrayList<Float>) this.linearPositions) {
                                // contains compares with Float.equals. For example, linear [0.0,
                                // 5.0] and non-linear [5.0, 10.0] share 5.0, so validate throws
                                // with a message that ends in "5.0".
                                if (this.nonLinearPositions.contains(position)) {
                                    shared.add(position);
                                }
                            }
                            if (shared.size() != 0) {
                                list = shared;
                            }
                        }
                    }
                    if (list != null && list.size() > 0) {
                        throw new ManagedSessionException(17, CoroutineUtils.newBuilder("Both linear and non-linear ads requested for playback position:").append(TextUtils.join(", ", list)).toString(), 0);
                    }
                    final ArrayList trackingTypes = this.trackingTypes;
                    if (trackingTypes != null && !trackingTypes.contains(TrackingEventType.PLAYBACK_POSITION) && !this.trackingTypes.isEmpty()) {
                        final ArrayList linear = this.linearPositions;
                        if (linear != null) {
                            linear.size();
                        }
                        final ArrayList nonLinear = this.nonLinearPositions;
                        if (nonLinear != null) {
                            nonLinear.size();
                        }
                    }
                    return;
                }
                throw new ManagedSessionException(17, "requestSettings bitrate must be a positive value.", 0);
            }
            else {
                throw new ManagedSessionException(17, "requestSettings height must be a positive value.", 0);
            }
        }
        else {
            throw new ManagedSessionException(17, "requestSettings width must be a positive value.", 0);
        }
    }
}
