package g5;

import android.content.Context;
import network.ConnectionUtils;

public final class JsonStore {
    public static String getConnectionType(Context context) {
        return ConnectionUtils.getNetworkType(context);
    }
}
