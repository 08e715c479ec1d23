/*
 * Static helpers for reading org.json values without throwing: each getter makes one lookup and,
 * on a JSONException, reports an AdError labelled with the caller's itemName through errorLogger
 * and returns a sentinel, null or Integer.MIN_VALUE, which callers must check. parseTimeToSeconds
 * turns colon-separated clock strings into seconds, and parseEventType maps tracking event names
 * onto AdEvent2 kinds.
 */
package ads;

import app.common.CodeMappings;
import errors.AdError;
import app.vast.TypedHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser
{
    /**
     * Shared handler that every getter passes to CodeMappings.logAdError.
     */
    public static final TypedHandler errorLogger = new TypedHandler(8);

    /**
     * Reads the last three colon-separated parts as seconds, minutes and hours and ignores any
     * further leading parts; e.g. "1:02:03.5" gives 3.5 + 60 * 2 + 3600 * 1 = 3723.5. Returns NaN
     * for null or any unparsable part.
     */
    public static float parseTimeToSeconds(String time)
    {
        if (time == null)
            return Float.NaN;

        String[] elements = time.split(":");
        // split never returns null, but an input made only of colons such as ":" yields an empty
        // array, because trailing empty strings are dropped.
        if (elements == null || elements.length == 0)
            return Float.NaN;

        float seconds = 0;
        int minutes = 0;
        int hours = 0;

        try
        {
            // Seconds may be fractional while minutes and hours go through Integer.parseInt, so
            // "1.5:30" throws and gives NaN. A part spelled NaN is skipped and counts as zero.
            if (elements.length >= 1 && !Float.isNaN(Float.parseFloat(elements[elements.length - 1])))
                seconds = Float.parseFloat(elements[elements.length - 1]);
            if (elements.length >= 2 && !Float.isNaN(Float.parseFloat(elements[elements.length - 2])))
                minutes = Integer.parseInt(elements[elements.length - 2]);
            if (elements.length >= 3 && !Float.isNaN(Float.parseFloat(elements[elements.length - 3])))
                hours = Integer.parseInt(elements[elements.length - 3]);
        }
        catch (NumberFormatException e)
        {
            return Float.NaN;
        }

        return seconds + (60 * minutes) + (3600 * hours);
    }

    /**
     * Returns null after logging when the key is missing or its value is not an array; itemName
     * only labels the error report.
     */
    public static JSONArray getJsonArray(String valueName, String itemName, JSONObject json)
    {
        try
        {
            return json.getJSONArray(valueName);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                // The same report is built in every getter; only itemName differs.
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return null;
    }

    public static JSONObject getJsonObject(String valueName, String itemName, JSONObject json)
    {
        try
        {
            return json.getJSONObject(valueName);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return null;
    }

    /**
     * An index out of range or an element that is not an object also takes the logging path and
     * gives null.
     */
    public static JSONObject getJsonObjectAt(JSONArray items, int index, String itemName)
    {
        try
        {
            return items.getJSONObject(index);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return null;
    }

    /**
     * Returns null after logging when the key is missing.
     */
    public static String getStringValue(String valueName, String itemName, JSONObject json)
    {
        try
        {
            return json.getString(valueName);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return null;
    }

    /**
     * Returns null after logging when the lookup at the index fails.
     */
    public static String getStringAt(JSONArray items, int index, String itemName)
    {
        try
        {
            return items.getString(index);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return null;
    }

    /**
     * Integer.MIN_VALUE marks failure, so a stored value equal to it cannot be told apart from a
     * missing one.
     */
    public static int getIntValue(String valueName, String itemName, JSONObject json)
    {
        try
        {
            return json.getInt(valueName);
        } catch (JSONException e)
        {
            if (errorLogger != null)
            {
                CodeMappings.logAdError(1, 8, new AdError("Core", 14, itemName), errorLogger);
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * The first four names match exactly and case-sensitively, the rest ignore case, so "MidPoint"
     * gives CREATIVE_MID_POINT while "ContentStart" falls to CUSTOM. acceptInvitationLinear and
     * closeLinear map like their short forms. Unknown names return CUSTOM; a null name throws
     * NullPointerException.
     */
    public static AdEvent2 parseEventType(String event)
    {
        if (event.equals("contentStart"))
            return AdEvent2.SESSION_CONTENT_START;
        if (event.equals("slotStart"))
            return AdEvent2.SLOT_START;
        if (event.equals("10"))
            return AdEvent2.CREATIVE_INTERACTION;
        if (event.equals("100"))
            return AdEvent2.CREATIVE_TIME_SPENT;
        if (event.compareToIgnoreCase("creativeView") == 0)
            return AdEvent2.CREATIVE_VIEW;
        if (event.compareToIgnoreCase("start") == 0)
            return AdEvent2.CREATIVE_START;
        if (event.compareToIgnoreCase("firstQuartile") == 0)
            return AdEvent2.CREATIVE_FIRST_QUARTILE;
        if (event.compareToIgnoreCase("midpoint") == 0)
            return AdEvent2.CREATIVE_MID_POINT;
        if (event.compareToIgnoreCase("thirdQuartile") == 0)
            return AdEvent2.CREATIVE_THIRD_QUARTILE;
        if (event.compareToIgnoreCase("complete") == 0)
            return AdEvent2.CREATIVE_COMPLETE;
        if (event.compareToIgnoreCase("progress") == 0)
            return AdEvent2.CREATIVE_PROGRESS;
        if (event.compareToIgnoreCase("mute") == 0)
            return AdEvent2.CREATIVE_MUTE;
        if (event.compareToIgnoreCase("unmute") == 0)
            return AdEvent2.CREATIVE_UNMUTE;
        if (event.compareToIgnoreCase("pause") == 0)
            return AdEvent2.CREATIVE_PAUSE;
        if (event.compareToIgnoreCase("rewind") == 0)
            return AdEvent2.CREATIVE_REWIND;
        if (event.compareToIgnoreCase("resume") == 0)
            return AdEvent2.CREATIVE_RESUME;
        if (event.compareToIgnoreCase("fullscreen") == 0)
            return AdEvent2.CREATIVE_FULLSCREEN;
        if (event.compareToIgnoreCase("exitFullscreen") == 0)
            return AdEvent2.CREATIVE_EXIT_FULLSCREEN;
        if (event.compareToIgnoreCase("expand") == 0)
            return AdEvent2.CREATIVE_EXPAND;
        if (event.compareToIgnoreCase("collapse") == 0)
            return AdEvent2.CREATIVE_COLLAPSE;
        if (event.compareToIgnoreCase("acceptInvitation") == 0)
            return AdEvent2.CREATIVE_ACCEPT_INVITATION;
        if (event.compareToIgnoreCase("acceptInvitationLinear") == 0)
            return AdEvent2.CREATIVE_ACCEPT_INVITATION;
        if (event.compareToIgnoreCase("close") == 0)
            return AdEvent2.CREATIVE_CLOSE;
        if (event.compareToIgnoreCase("closeLinear") == 0)
            return AdEvent2.CREATIVE_CLOSE;
        if (event.compareToIgnoreCase("skip") == 0)
            return AdEvent2.CREATIVE_SKIP;
        if (event.compareToIgnoreCase("Viewable") == 0)
            return AdEvent2.AD_IMPRESSION_VIEWABLE;
        if (event.compareToIgnoreCase("NotViewable") == 0)
            return AdEvent2.AD_IMPRESSION_NOT_VIEWABLE;
        if (event.compareToIgnoreCase("ViewUndetermined") == 0)
            return AdEvent2.AD_IMPRESSION_VIEW_UNDETERMINED;
        if (event.compareToIgnoreCase("verificationNotExecuted") == 0)
            return AdEvent2.VERIFICATION_NOT_EXECUTED;
        return AdEvent2.CUSTOM;
    }
}
