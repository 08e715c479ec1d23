/*
 * Exposes six SDK event names as public constants: one for each of the three ad quartiles, one for
 * ad skipped, one for content paused and one for content resumed. The static initializer reads
 * many ad, pod, bumper and user-wait values from the SDK's Events enum in a fixed order, but keeps
 * only those six. The constants are final and are set once, when the class is first initialized,
 * so they hold whatever strings the bundled SDK reports.
 */
package app.conviva.events;

import com.conviva.sdk.ConvivaSdkConstants;

public abstract class ConvivaAdEventNames {

    /**
     * Each constant is the getValue() string of the Events entry with the matching name, for
     * example AD_SKIPPED for AD_SKIPPED_NAME.
     */
    public static final String AD_FIRST_QUARTILE_NAME;
    public static final String AD_MID_QUARTILE_NAME;
    public static final String AD_THIRD_QUARTILE_NAME;
    public static final String AD_SKIPPED_NAME;
    public static final String CONTENT_PAUSED_NAME;
    public static final String CONTENT_RESUMED_NAME;

    static {
        // The calls that are not assigned run for their call alone. Only lines that store a result
        // change this class's state.
        ConvivaSdkConstants.Events.AD_REQUESTED.getValue();
        ConvivaSdkConstants.Events.AD_RESPONSE.getValue();
        ConvivaSdkConstants.Events.AD_SLOT_STARTED.getValue();
        ConvivaSdkConstants.Events.AD_SLOT_ENDED.getValue();
        ConvivaSdkConstants.Events.AD_ATTEMPTED.getValue();
        ConvivaSdkConstants.Events.AD_IMPRESSION_START.getValue();
        ConvivaSdkConstants.Events.AD_START.getValue();
        AD_FIRST_QUARTILE_NAME = ConvivaSdkConstants.Events.AD_FIRST_QUARTILE.getValue();
        AD_MID_QUARTILE_NAME = ConvivaSdkConstants.Events.AD_MID_QUARTILE.getValue();
        AD_THIRD_QUARTILE_NAME = ConvivaSdkConstants.Events.AD_THIRD_QUARTILE.getValue();
        ConvivaSdkConstants.Events.AD_COMPLETE.getValue();
        ConvivaSdkConstants.Events.AD_END.getValue();
        ConvivaSdkConstants.Events.AD_IMPRESSION_END.getValue();
        AD_SKIPPED_NAME = ConvivaSdkConstants.Events.AD_SKIPPED.getValue();
        ConvivaSdkConstants.Events.AD_ERROR.getValue();
        ConvivaSdkConstants.Events.AD_PROGRESS.getValue();
        ConvivaSdkConstants.Events.AD_CLOSE.getValue();
        CONTENT_PAUSED_NAME = ConvivaSdkConstants.Events.CONTENT_PAUSED.getValue();
        CONTENT_RESUMED_NAME = ConvivaSdkConstants.Events.CONTENT_RESUMED.getValue();
        ConvivaSdkConstants.Events.POD_START.getValue();
        ConvivaSdkConstants.Events.POD_END.getValue();
        ConvivaSdkConstants.Events.USER_WAIT_STARTED.getValue();
        ConvivaSdkConstants.Events.USER_WAIT_ENDED.getValue();
        ConvivaSdkConstants.Events.BUMPER_VIDEO_STARTED.getValue();
        ConvivaSdkConstants.Events.BUMPER_VIDEO_ENDED.getValue();
    }
}
