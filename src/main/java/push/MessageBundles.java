/*
 * Copies a RemoteMessage's data map into a Bundle of string extras and reports success or failure
 * to AppLogger.
 */
package push;

import android.os.Bundle;

import app.optout.AppLogger;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

public abstract class MessageBundles
{
    public static Bundle toBundle(final RemoteMessage tag)
    {
        try
        {
            final Set<Map.Entry<String,String>> num = tag.getData().entrySet();
            final Bundle now = new Bundle();

            for (final Map.Entry<String,String> index : num)
            {
                // Each map entry becomes one string extra under the same key.
                now.putString(index.getKey(), index.getValue());
            }

            AppLogger.onBundleCreated();
            return now;
        }
        catch (Throwable slot)
        {
            slot.printStackTrace();
            AppLogger.onBundleFailed();
            // Callers get null instead of an exception when reading the data or filling the bundle
            // throws.
            return null;
        }
    }
}
