// Stands in for the MultiDex library: the VMs this app runs on load secondary dex files natively.
package dex;

import android.content.Context;
import java.io.File;

public final class DexInstaller {
    public static final boolean vmCapable = isVmCapable(System.getProperty("java.vm.version"));

    static boolean isVmCapable(String version) {
        if (version == null) return false;
        String[] parts = version.split("\\D+");
        try {
            int major = Integer.parseInt(parts[0]);
            return major > 2 || (major == 2 && parts.length > 1 && Integer.parseInt(parts[1]) >= 1);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void install(Context context, File sourceApk, File dataDir) {
        throw new UnsupportedOperationException("secondary dex files are not supported on " + System.getProperty("java.vm.version"));
    }
}
