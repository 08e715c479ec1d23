/*
 * Exposes one shared instance whose getApiLevel returns the value of p2.B().
 */
package app.platform;

import androidx.core.view.p2;

public final class ApiLevel {
    public static final ApiLevel INSTANCE = new ApiLevel();

    public final int getApiLevel() {
        return p2.B();
    }
}
