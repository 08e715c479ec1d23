package com.obtevik.model;

import java.io.Serializable;

public class CardDataPromotionDetailsItem implements Serializable {
}
