/*
 * Holds an Android URL configuration as plain public fields with no logic: streaming, download and
 * Chromecast sections plus a legacy string. Streaming groups Vod, Live and VodDolby entries, and
 * Chromecast groups Vod and Live.
 */
package com.obtevik.model;

public class UrlConfigAndroid {

    public UrlConfigAndroid.Streaming streaming;
    public UrlConfigAndroid.Download download;
    public UrlConfigAndroid.Chromecast chromecast;
    public String legacy;

    /**
     * Vod, Live, VodDolby and Download declare the same six fields but are separate types, so a
     * field added to one must be added to the others by hand.
     */
    public class Vod{
        public String cdn;

        public String type;

        public String format;

        public String profile;

        public String license;
        public boolean isParseLicence;
    }

    public class Live{
        public String cdn;

        public String type;

        public String format;

        public String profile;

        public String license;
        public boolean isParseLicence;
    }

    public class VodDolby {
        public String cdn;

        public String type;

        public String format;

        public String profile;

        public String license;
        public boolean isParseLicence;
    }

    public class Streaming{
        public Vod vod;

        public Live live;
        public VodDolby vod_dolby;
    }

    public class Download{
        public String cdn;

        public String type;

        public String format;

        public String profile;

        public String license;
        public boolean isParseLicence;
    }

    /**
     * Unlike Streaming, it has no VodDolby entry.
     */
    public class Chromecast{

        public Vod vod;

        public Live live;
    }
}
