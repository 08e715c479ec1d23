/*
 * Coupon validation result: status, expiry date, coupon type and the packages the coupon applies
 * to. The camelCase accessors read and write the snake_case fields.
 */
package com.obtevik.model;

import java.util.List;

public class CouponCodeInfo {
    /**
     * Null until setPackages is called, so getPackages can return null.
     */
    private List<CouponCodePackages> packages = null;
    private String status;
    private String coupon_expiryDate;
    private String coupon_type;

    /**
     * Returns coupon_expiryDate exactly as it was stored, as a string with no parsing.
     */
    public String getCouponExpiryDate() {
        return coupon_expiryDate;
    }

    public String getCouponType() {
        return coupon_type;
    }

    public List<CouponCodePackages> getPackages() {
        return packages;
    }

    public String getStatus() {
        return status;
    }

    public void setCouponExpiryDate(String coupon_expiryDate) {
        this.coupon_expiryDate = coupon_expiryDate;
    }

    public void setCouponType(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setPackages(List<CouponCodePackages> packages) {
        this.packages = packages;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
