// Stands in for the CleverTap SDK's push bundle helper: reads the account id a push was sent for.
package app.push;

import android.os.Bundle;

public final class BundleParser {
    public static String getAccountId(Bundle extras) {
        return extras == null ? null : extras.getString("wzrk_acct_id");
    }
}
