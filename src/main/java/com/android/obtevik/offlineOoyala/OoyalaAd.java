/*
 * Plain holder for one ad row: each public String field maps to one column of the ads table that
 * DataBaseHandler fills and reads.
 */
package com.android.obtevik.offlineOoyala;

public class OoyalaAd {
    public String adID;
    public String mediaFile;
    public String InsertionPoint;
    public String contentId;
    public String creative;
    public String impression;
    public String firstQuartile;
    public String secondQuartile;
    public String thirdQuartile;
    public String fourthQuartile;
    public String videoUrl;
    public String IS_AVAILABLE;
    public String adPlayTime;
}
