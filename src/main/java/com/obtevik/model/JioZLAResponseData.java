/*
 * Holds a response carrying an ssoToken, subscriberId, message and code as public fields. User
 * details arrive either directly in user or nested under sessionAttributes, and both use the inner
 * User class, whose private fields Gson fills from the keys subscriberId, preferredLocale, unique
 * and ssoLevel.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class JioZLAResponseData {
    public String ssoToken;
    public String subscriberId;
    /**
     * code is static, so every instance shares one value, and Gson, which skips static fields by
     * default, does not fill it from JSON; a write from anywhere changes it for all readers.
     */
    public static int code;
    public String message;
    public SessionAttributes sessionAttributes;
    public User user;

    /**
     * SessionAttributes and User are inner, non-static classes, so code outside must create them
     * through an enclosing instance, as outer.new User().
     */
    public class SessionAttributes {
        @SerializedName("user")
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * The same class serves both the top-level user field and the user inside SessionAttributes,
     * so a change to its fields affects both paths.
     */
    public class User {
        @SerializedName("subscriberId")
        private String subscriberId;

        @SerializedName("preferredLocale")
        private String preferredLocale;

        @SerializedName("unique")
        private String unique;

        @SerializedName("ssoLevel")
        private String ssoLevel;

        public String getPreferredLocale() {
            return preferredLocale;
        }

        public void setPreferredLocale(String preferredLocale) {
            this.preferredLocale = preferredLocale;
        }

        public String getSsoLevel() {
            return ssoLevel;
        }

        public void setSsoLevel(String ssoLevel) {
            this.ssoLevel = ssoLevel;
        }

        public String getSubscriberId() {
            return subscriberId;
        }

        public void setSubscriberId(String subscriberId) {
            this.subscriberId = subscriberId;
        }

        public String getUnique() {
            return unique;
        }

        public void setUnique(String unique) {
            this.unique = unique;
        }

    }
}
