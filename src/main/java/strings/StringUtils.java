package strings;

import android.view.View;
import java.util.List;

public final class StringUtils {
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    public static String concatThree(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinThree(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String join(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String appendQueryParam(String url, String separator, String param) {
        return concat(url, separator, param);
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String appendSeconds(StringBuilder sb, long seconds, String suffix) {
        return sb.append(seconds).append(suffix).toString();
    }

    public static Object elementFromEnd(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    public static StringBuilder showAndCreateBuilder(View view, int visibility) {
        view.setVisibility(visibility);
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(View view, int visibility) {
        return showAndCreateBuilder(view, visibility);
    }
}
