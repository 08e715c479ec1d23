package com.obtevik.model;

import java.io.Serializable;

public class EmailData implements Serializable {
    public String email;
}
