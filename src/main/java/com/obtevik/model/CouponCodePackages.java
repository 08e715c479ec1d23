package com.obtevik.model;

public class CouponCodePackages {
}
