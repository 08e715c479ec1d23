package com.obtevik.model;

import java.io.Serializable;

public class CardDataUserReviews implements Serializable {
}
