package com.obtevik.model;

import java.io.Serializable;

public class CouponResponseData implements Serializable {
}
