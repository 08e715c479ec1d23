package com.obtevik.model;

import java.io.Serializable;

/**
 * Fields are package-private, so only code in com.obtevik.model or reflective binding can reach
 * them.
 */
public class NotificationData implements Serializable {
    String id;
    String artist_i_follow;
    String show_i_follow;
    String anyone_follows_me;
    String music_rec;
    String recommendations;
    String share_with_me;
    String new_follower;
    String new_on_sun;
}
