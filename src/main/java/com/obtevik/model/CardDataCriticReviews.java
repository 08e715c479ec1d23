package com.obtevik.model;

import java.io.Serializable;

public class CardDataCriticReviews implements Serializable {
}
