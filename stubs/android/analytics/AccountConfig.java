// Stands in for the CleverTap SDK's account credentials (ManifestInfo).
package analytics;

public class AccountConfig {
    public static String accountId;
    public static String accountToken;
    public static String accountRegion;
}
