/*
 * Static helpers: small arithmetic formulas, network-constraint code mappings, an unsigned long
 * comparison, string building, and one-line reads from the ObtevikPrefs singleton. None of them
 * keeps state.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PreferenceUtils {

    /**
     * For 2, 3, 4, 5 this gives 2*3*4+5 = 29.
     */
    public static double multiplyAdd(double a, double b, double c, double d) { return a * b * c + d; }
    /**
     * Codes 1 to 6 map to names, and anything else yields the text "null", not a null reference.
     */
    public static String constraintName(int c) {
        switch(c) {
            case 1: return "NOT_REQUIRED";
            case 2: return "CONNECTED";
            case 3: return "UNMETERED";
            case 4: return "NOT_ROAMING";
            case 5: return "METERED";
            case 6: return "TEMPORARILY_UNMETERED";
            default: return "null";
        }
    }
    /**
     * True only for codes 3, 4 and 6, which constraintName calls UNMETERED, NOT_ROAMING and
     * TEMPORARILY_UNMETERED.
     */
    public static final boolean isUnmeteredConstraint(int c) {
        return c == 3 || c == 4 || c == 6;
    }
    /**
     * Inputs 1 to 4 map to 0 to 3, and 5 to 11 map to 7 to 13, so 4 to 6 are never returned. Any
     * other input throws NullPointerException through throw null.
     */
    public static int toConstraintCode(int c) {
        switch(c) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
            default: throw null;
        }
    }

    /**
     * For 2, 3, 4, 5 this gives (6+4)*5 = 50.
     */
    public static double scaleSum(double a, double b, double c, double d) { return (a * b + c) * d; }


    /**
     * Flipping the sign bit of both values turns unsigned order into signed order. For example, -1
     * becomes Long.MAX_VALUE and 1 becomes MIN_VALUE+1, so -1 ranks above 1.
     */
    public static int compareUnsigned(long first, long second) {
        return Long.compare(first ^ Long.MIN_VALUE, Long.MIN_VALUE ^ second);
    }

	public static String getClientKey() {
		return ObtevikPrefs.getInstance().getClientKey();
	}

    /**
     * Appends to the caller's builder, so the result includes whatever the builder already held.
     */
    public static String appendClassName(Class<?> cls, StringBuilder builder, String suffix) {
        builder.append(cls.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatBuilder(String str, StringBuilder sb) {
        return new StringBuilder(str).append((Object) sb).toString();
    }

    /**
     * Puts " , " only between items: ["a","b"] gives "a , b", a single item is returned alone, and
     * an empty list gives "".
     */
    public static String joinWithSeparator(ArrayList<String> arrayList) {
        StringBuilder sb = new StringBuilder();
		Iterator<String> it = arrayList.iterator();
		if (it.hasNext()) {
			while (true) {
				sb.append(it.next());
				if (!it.hasNext()) {
					break;
				}
				sb.append(" , ");
			}
		}
        return sb.toString();
    }

    /**
     * Returns the builder so callers can keep appending.
     */
    public static StringBuilder buildTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
	}

    public static void savePreference(SharedPreferences preferences, String key, String value) {
        // apply writes asynchronously and reports no failure to the caller.
        preferences.edit().putString(key, value).apply();
	}

    public static void setTextColorFromRes(ContentDetailsActivityNew activity, int colorRes, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(colorRes));
	}

    public static void addAllFour(ArrayList<String> list, String s1, String s2, String s3, String s4) {
        list.add(s1);
        list.add(s2);
        list.add(s3);
        list.add(s4);
	}


    public static boolean isHdr10Device() {
        return ObtevikPrefs.getInstance().isHdr10Device();
	}

    /**
     * Only a zero-length string counts as empty, so spaces make it non-empty.
     */
    public static boolean isTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
	}

    /**
     * Compares ignoring case, with the stored value as the receiver.
     */
    public static boolean matchesPlayAzureTv(String value) {
        return ObtevikPrefs.getInstance().getPlayAzureTvValue().equalsIgnoreCase(value);
	}

    /**
     * Solves subtrahend*multiplier + divisor*x = result for x. For 2, 3, 20, 7 this gives (20-6)/7
     * = 2, and a divisor of 0 yields infinity or NaN.
     */
    public static double solveForX(double subtrahend, double multiplier, double result, double divisor) {
		return (result - subtrahend * multiplier) / divisor;
	}



	public static String getPlayAzureTvValue() {
		return ObtevikPrefs.getInstance().getPlayAzureTvValue();
	}

    public static boolean isDeviceHlg() {
        return ObtevikPrefs.getInstance().isDeviceHlg();
	}

    /**
     * For 2, 3, 4, 5 this gives 6+4+5 = 15.
     */
    public static double linearCombine(double a, double b, double c, double d) {
        return a * b + c + d;
	}


    /**
     * For 2, 3, 4, 5 this gives (6+4)/5 = 2.
     */
    public static double divideSum(double a, double b, double c, double d) {
        return (a * b + c) / d;
	}
}
