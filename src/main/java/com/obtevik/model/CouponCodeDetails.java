package com.obtevik.model;

public class CouponCodeDetails {
}
