/*
 * Declares the ad event kinds as shared static instances, each holding its name and two flags that
 * mark it as system-driven, user-driven or neither. Building an instance registers it in byName
 * under its name, so the static initializer fills that map as each constant is created, in
 * declaration order. BaseEvent.equals compares kinds by reference, so each constant is meant to be
 * used as the single instance for its name.
 */
package ads;

import java.util.HashMap;

public final class AdEvent2
{
    /**
     * Must stay declared above the constants: static fields initialize in text order and every
     * constructor writes into this map, so moving it below them would leave it null when the first
     * constant is built. Keys are the name strings, values the instances.
     */
    public static final HashMap byName = new HashMap();

    /**
     * Playback and lifecycle kinds are flagged system-only (true, false) and the interaction kinds
     * from CREATIVE_CLICK_THROUGH to CREATIVE_SKIP user-only (false, true); no constant sets both
     * flags.
     */
    public static final AdEvent2 SESSION_CONTENT_START = new AdEvent2("SESSION_CONTENT_START", true, false);
    public static final AdEvent2 AD_IMPRESSION = new AdEvent2("AD_IMPRESSION", true, false);
    public static final AdEvent2 CREATIVE_VIEW = new AdEvent2("CREATIVE_VIEW", true, false);
    public static final AdEvent2 CREATIVE_START = new AdEvent2("CREATIVE_START", true, false);
    public static final AdEvent2 CREATIVE_FIRST_QUARTILE = new AdEvent2("CREATIVE_FIRST_QUARTILE", true, false);
    public static final AdEvent2 CREATIVE_MID_POINT = new AdEvent2("CREATIVE_MID_POINT", true, false);
    public static final AdEvent2 CREATIVE_THIRD_QUARTILE = new AdEvent2("CREATIVE_THIRD_QUARTILE", true, false);
    public static final AdEvent2 CREATIVE_COMPLETE = new AdEvent2("CREATIVE_COMPLETE", true, false);
    public static final AdEvent2 CREATIVE_CLICK_THROUGH = new AdEvent2("CREATIVE_CLICK_THROUGH", false, true);
    public static final AdEvent2 CREATIVE_MUTE = new AdEvent2("CREATIVE_MUTE", false, true);
    public static final AdEvent2 CREATIVE_UNMUTE = new AdEvent2("CREATIVE_UNMUTE", false, true);
    public static final AdEvent2 CREATIVE_PAUSE = new AdEvent2("CREATIVE_PAUSE", false, true);
    public static final AdEvent2 CREATIVE_REWIND = new AdEvent2("CREATIVE_REWIND", false, true);
    public static final AdEvent2 CREATIVE_RESUME = new AdEvent2("CREATIVE_RESUME", false, true);
    public static final AdEvent2 CREATIVE_FULLSCREEN = new AdEvent2("CREATIVE_FULLSCREEN", false, true);
    public static final AdEvent2 CREATIVE_EXIT_FULLSCREEN = new AdEvent2("CREATIVE_EXIT_FULLSCREEN", false, true);
    public static final AdEvent2 CREATIVE_EXPAND = new AdEvent2("CREATIVE_EXPAND", false, true);
    public static final AdEvent2 CREATIVE_COLLAPSE = new AdEvent2("CREATIVE_COLLAPSE", false, true);
    public static final AdEvent2 CREATIVE_ACCEPT_INVITATION = new AdEvent2("CREATIVE_ACCEPT_INVITATION", false, true);
    public static final AdEvent2 CREATIVE_CLOSE = new AdEvent2("CREATIVE_CLOSE", false, true);
    public static final AdEvent2 CREATIVE_SKIP = new AdEvent2("CREATIVE_SKIP", false, true);
    public static final AdEvent2 AD_IMPRESSION_VIEWABLE = new AdEvent2("AD_IMPRESSION_VIEWABLE", true, false);
    public static final AdEvent2 AD_IMPRESSION_NOT_VIEWABLE = new AdEvent2("AD_IMPRESSION_NOT_VIEWABLE", true, false);
    public static final AdEvent2 AD_IMPRESSION_VIEW_UNDETERMINED = new AdEvent2("AD_IMPRESSION_VIEW_UNDETERMINED", true, false);
    /**
     * These four kinds set neither flag.
     */
    public static final AdEvent2 VERIFICATION_NOT_EXECUTED = new AdEvent2("VERIFICATION_NOT_EXECUTED", false, false);
    public static final AdEvent2 CUSTOM = new AdEvent2("CUSTOM", false, false);
    public static final AdEvent2 CREATIVE_TIME_SPENT = new AdEvent2("CREATIVE_TIME_SPENT", false, false);
    public static final AdEvent2 CREATIVE_PROGRESS = new AdEvent2("CREATIVE_PROGRESS", false, false);
    public static final AdEvent2 CREATIVE_INTERACTION = new AdEvent2("CREATIVE_INTERACTION", true, false);
    public static final AdEvent2 SLOT_START = new AdEvent2("SLOT_START", true, false);
    public static final AdEvent2 ERROR = new AdEvent2("ERROR", true, false);
    public static final AdEvent2 REPORT = new AdEvent2("REPORT", true, false);

    public final String name;
    public final boolean isSystemEvent;
    public final boolean isUserEvent;

    /**
     * Registration runs before the fields are assigned; a second instance with an existing name
     * replaces the earlier map entry, since HashMap.put overwrites.
     */
    public AdEvent2(String identifier, boolean isSystemEvent, boolean isUserEvent)
    {
        byName.put(identifier, this);
        this.name = identifier;
        this.isSystemEvent = isSystemEvent;
        this.isUserEvent = isUserEvent;
    }
}
