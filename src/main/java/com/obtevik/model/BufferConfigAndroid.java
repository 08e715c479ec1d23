/*
 * Groups the live and on-demand buffer bounds into one serializable player setting.
 */
package com.obtevik.model;

import java.io.Serializable;

public class BufferConfigAndroid implements Serializable {
    public BufferConfigLive live;
    public BufferConfigVOD vod;
}
