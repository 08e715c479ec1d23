package com.obtevik.model;

import java.io.Serializable;

public class UserProfileData implements Serializable {
    public UserProfile profile;
}
