// Stands in for the partner set-top box's SSO service interface (AIDL): returns the stored SSO record as JSON.
package sso;

public interface SsoSession {
    String readSsoData();
}
