package com.obtevik.model;

import java.io.Serializable;

public class CardDataComments implements Serializable {
}
