/*
 * Converts small integer codes into other codes, names and event numbers through fixed tables, and
 * provides static helpers for building strings, simple arithmetic, map and list updates, listener
 * notification and the null-parameter exception. The methods share no state. Apart from those that
 * write into a map, list, builder or handler passed in, each result depends only on the arguments.
 * Each table lookup accepts only its listed inputs and throws NullPointerException for any other
 * value, so callers must pass a code in range.
 */
package app.common

import android.util.ArrayMap
import app.dispatch2.AdEvent2
import errors.AdError
import support.SizeFactory
import app.vast.MediaCreative
import app.vast.TypedHandler
import app.vast.VastAd
import ads.Timed
import ads.TimedImpl
import com.google.common.collect.ImmutableMap
import kotlin.jvm.internal.Intrinsics
import java.util.ArrayList
import java.util.HashMap

object CodeMappings {
    @JvmStatic
    fun toStatusCode(code: Int): Int {
        // Inputs 1 to 26 map in rising order onto the listed values, so 5 returns 200 and 19
        // returns 405. Zero, negative values and anything above 26 match no branch.
        when (code) {
            1 -> return 0
            2 -> return 100
            3 -> return 101
            4 -> return 102
            5 -> return 200
            6 -> return 201
            7 -> return 202
            8 -> return 203
            9 -> return 204
            10 -> return 300
            11 -> return 301
            12 -> return 302
            13 -> return 303
            14 -> return 304
            15 -> return 400
            16 -> return 401
            17 -> return 402
            18 -> return 403
            19 -> return 405
            20 -> return 408
            21 -> return 409
            22 -> return 410
            23 -> return 500
            24 -> return 502
            25 -> return 503
            26 -> return 900
        }
        throw NullPointerException()

    }

    @JvmStatic
    fun isRetryable(code: Int): Boolean {
        // Only codes 4 and 5 return true, codes 1 to 3 return false, and any other value throws
        // below.
        when (code) {
            1 -> return false
            2 -> return false
            3 -> return false
            4 -> return true
            5 -> return true
        }
        throw NullPointerException()

    }

    @JvmStatic
    fun getSessionTypeName(type: Int): String {
        // Valid types are 1 to 4, so 3 gives "TRACKER". The error and alignment tables below
        // follow the same pattern for codes 1 to 9.
        when (type) {
            1 -> return "AD"
            2 -> return "SESSION"
            3 -> return "TRACKER"
            4 -> return "OMID"
        }
        throw NullPointerException()

    }

    @JvmStatic
    fun getErrorName(code: Int): String {
        when (code) {
            1 -> return "NO_AD_RESPONSE"
            2 -> return "INVALID_ARGUMENT"
            3 -> return "INVALID_RESPONSE"
            4 -> return "GENERAL_ERROR"
            5 -> return "REQUEST_FAILED"
            6 -> return "REQUEST_TIMEOUT"
            7 -> return "REQUEST_CANCELED"
            8 -> return "WARNING"
            9 -> return "ILLEGAL_OPERATION"
        }
        throw NullPointerException()

    }

    @JvmStatic
    fun getAlignmentName(alignment: Int): String {
        when (alignment) {
            1 -> return "NONE"
            2 -> return "LEFT"
            3 -> return "TOP"
            4 -> return "RIGHT"
            5 -> return "BOTTOM"
            6 -> return "BASELINE"
            7 -> return "CENTER"
            8 -> return "CENTER_X"
            9 -> return "CENTER_Y"
        }
        throw NullPointerException()

    }

    /**
     * SizeFactory.ordinalOf first turns the duration into an ordinal, and the ad's runtime type
     * then picks which ordinal table applies. The checks run in the order VastAd, MediaCreative,
     * TimedImpl, and only the first matching type is consulted. An ordinal missing from that
     * type's table therefore returns 1 without trying the other tables, and an ad of none of these
     * types also gets 1.
     */
    @JvmStatic
    fun resolveEventCode(duration: Int, ad: Timed): Int {
        if (ad is VastAd) {
            when (SizeFactory.ordinalOf(duration)) {
                0 -> return 5
                1 -> return 13
                2 -> return 15
            }
        } else if (ad is MediaCreative) {
            when (SizeFactory.ordinalOf(duration)) {
                3 -> return 16
                4 -> return 17
                5 -> return 18
                6 -> return 19
            }
        } else if (ad is TimedImpl) {
            // Both this table and the MediaCreative table cover ordinals 3 to 6. They agree on 4
            // and 6 (17 and 19) but differ on 3 and 5.
            when (SizeFactory.ordinalOf(duration)) {
                3 -> return 24
                4 -> return 17
                5 -> return 25
                6 -> return 19
            }
        }
        return 1
    }

    @JvmStatic
    fun appendAll(a: StringBuilder, b: String, c: String, d: String, e: String) {
        a.append(b)
        a.append(c)
        a.append(d)
        a.append(e)
    }

    @JvmStatic
    fun concatFive(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder(a).append(b).append(c).append(d).append(e)
    }

    @JvmStatic
    fun concatFour(a: String, b: String, c: String, d: String): String {
        return StringBuilder(a).append(b).append(c).append(d).toString()
    }

    @JvmStatic
    fun concatWithInt(a: Int, b: String, c: String): String {
        // The number goes between the two strings, so concatWithInt(7, "id=", ";") returns
        // "id=7;".
        return StringBuilder(b).append(a).append(c).toString()
    }


    @JvmStatic
    fun combineHash(a: Int, b: Int, c: String): Int {
        // Uses String.hashCode, so with c = "a" (hash 97), a = 3 and b = 2 the result is (97 + 3)
        // * 2 = 200. Large values wrap around in Int arithmetic.
        return (c.hashCode() + a) * b
    }




    @JvmStatic
    fun scaleAndOffset(value: Double, min: Double, scale: Double, offset: Double): Double {
        // Subtracts min before scaling, so value 5, min 2, scale 3 and offset 1 give (5 - 2) * 3 +
        // 1 = 10.
        return (value - min) * scale + offset
    }

    @JvmStatic
    fun scaleAndOffsetFloat(value: Float, min: Float, scale: Float, offset: Float): Float {
        return (value - min) * scale + offset
    }


    /**
     * firstKey maps to firstValue and secondKey maps to secondValue. If the keys are equal, the second put wins.
     */
    @JvmStatic
    fun putPair(firstValue: Int, map: ArrayMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
    }

    @JvmStatic
    fun logAdError(level: Int, kind: Int, error: AdError, log: TypedHandler) {
        log.notifyListeners(AdEvent2(level, kind, error))
    }

    @JvmStatic
    fun putEntry(a: String, b: String, map: HashMap<String, String>): StringBuilder {
        map.put(a, b)
        // The returned builder is a new, empty one with no link to the map.
        return StringBuilder()
    }

    @JvmStatic
    fun addEntry(a: String, list: ArrayList<String>): StringBuilder {
        list.add(a)
        return StringBuilder()
    }

    // Throws the standard Kotlin null-parameter exception when flag is 0, naming the calling method.
    @JvmStatic
    fun throwParameterIsNull(flag: Int, paramName: String) {
        // Any nonzero flag returns at once without reading the stack.
        if (flag == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            var name = Intrinsics::class.java.name
            if (stackTrace.none { it.className == name }) {
                name = CodeMappings::class.java.name
            }
            var index = 0
            // Frames are skipped up to the first Intrinsics frame (or, when there is none, the first
            // frame of this object) and then past every consecutive frame of that class. The next
            // frame is the one named in the message.
            while (stackTrace[index].className != name) {
                index++
            }
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            // For a caller frame with class a.B, method m and paramName "p", the message reads
            // "Parameter specified as non-null is null: method a.B.m, parameter p".
            val message = concatFive(
                "Parameter specified as non-null is null: method ", element.className, ".",
                element.methodName, ", parameter "
            ).append(paramName).toString()
            throw NullPointerException(message)
        }
    }
}
