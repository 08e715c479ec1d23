package com.obtevik.model;

import java.io.Serializable;

public class Medium implements Serializable {
    public String min;
    public String max;
}
