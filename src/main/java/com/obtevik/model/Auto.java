package com.obtevik.model;

import java.io.Serializable;

public class Auto implements Serializable {
    public String min;
    public String max;
}
