/*
 * Holds ad flags per content type; all starts true, while the others default to false.
 */
package com.obtevik.model;

public class UserAdSettings {

    public boolean all = true;

    public boolean vod;

    public boolean musicVideo;

    public boolean live;

    public boolean movie;

}
