package com.obtevik.model;

/**
 * One price option: list price, discount price, payment channel and two flags. All five fields are
 * wrapper types, so each getter may return null.
 */
public class PriceDetail {

    /**
     * Double, not BigDecimal, so the amounts are binary floating point.
     */
    private Double discountPrice;
    private Boolean doubleConfirmation;
    private String paymentChannel;
    private Double price;
    private Boolean webBased;

    /**
     * Unboxing a null result into a double throws NullPointerException, so check it first.
     */
    public Double getDiscountPrice() {
        return discountPrice;
    }

    /**
     * May be null, so Boolean.TRUE.equals treats null the same as false.
     */
    public Boolean getDoubleConfirmation() {
        return doubleConfirmation;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public Double getPrice() {
        return price;
    }

    public Boolean getWebBased() {
        return webBased;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDoubleConfirmation(Boolean doubleConfirmation) {
        this.doubleConfirmation = doubleConfirmation;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setWebBased(Boolean webBased) {
        this.webBased = webBased;
    }

}
