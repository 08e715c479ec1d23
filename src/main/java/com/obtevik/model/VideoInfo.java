package com.obtevik.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
}
