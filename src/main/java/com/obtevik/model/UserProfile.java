/*
 * Profile model mixing two kinds of state. Public instance fields hold one profile's data, while
 * four private static fields behind static accessors hold a single name, email, picture and one
 * further id shared by the whole process. Static fields are not part of Java serialization, so
 * they never travel with a serialized instance.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {
    /**
     * Fixed version id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Name and email start as "NA" rather than null, while the other two statics stay null until
     * set.
     */
    private static String name = "NA";
    private static String facebookid;
    private static String useremail = "NA";
    private static String profilepic;

    public int _id;
    public String first;
    public String last;
    public String dob;
    public String age;
    public boolean showPrivacy;
    public int followers;
    public int following;
    public String gender;
    public List<EmailData> emails;
    public List<Object> locations;
    public String state;
    public List<String> genres;
    public List<String> languages;
    public int parent_id;
    public boolean isKid;
    public String acquisitoinPartner;
    public String subscriptionStatus;
    public String city;
    public String country;
    public String partner_name;
    public String mobile_no;
    public boolean purchasesAvailable;
    public boolean roaming;
    public boolean optOut;

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        UserProfile.name = name;
    }

    public static String getUserEmail() {
        return useremail;
    }

    public static void setUserEmail(String userEmail) {
        useremail = userEmail;
    }

    public static String getFacebookid() {
        return facebookid;
    }

    public static void setFacebookId(String fbid) {
        facebookid = fbid;
    }

    public static String getProfilePic() {
        return profilepic;
    }

    public static void setProfilePic(String url) {
        profilepic = url;
    }
}
