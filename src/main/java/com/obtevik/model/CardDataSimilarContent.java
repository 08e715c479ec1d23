package com.obtevik.model;

import java.io.Serializable;

public class CardDataSimilarContent implements Serializable {
}
