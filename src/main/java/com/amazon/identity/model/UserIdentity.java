package com.amazon.identity.model;

/**
 * Represents a user.
 */
public class UserIdentity {

    /**
     * Unique identifier associated with each user
     */
    private String userId = "";

    /**
     * Display name of the user
     */
    private String displayName = "";

    /**
     * Both fields start as "", so a new object is invalid until both setters get non-empty values.
     * A null set through a setter makes this throw NullPointerException.
     */
    public boolean isValid() {
        return userId.length() != 0 && displayName.length() != 0;
    }

    /**
     * Get user Id
     *
     * @return User Id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Get user name
     *
     * @return User name
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example, "ID: u1, name: Ann".
        builder.append("ID: ").append(userId).append(", ");
        builder.append("name: ").append(displayName);
        return builder.toString();
    }

    /**
     * Sets the user id of this UserIdentity object
     *
     * @param userId to be associated with this UserIdentity object
     */
    public void setUserId(final String userId) {
        // No check is made here. Empty or null values are accepted and only isValid() looks at
        // them.
        this.userId = userId;
    }

    /**
     * Sets the display name of this UserIdentity object
     *
     * @param displayName to be associated with this UserIdentity object
     */
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }
}
