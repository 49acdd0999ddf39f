/*
 * Carries one order's fields as fourteen Strings: customer contact, image and name, timestamps,
 * delivery address, date and time, order id and status, payment mode and status, amount and store
 * coordinates. Nothing is parsed or checked, and an unset field reads back as null.
 */
package com.admin.www.carepay.model;

public class OrderModel {

    private String customerContact;
    private String customerImageUrl;
    /**
     * dateTime is kept apart from deliveryDate and deliveryTime; each is opaque text.
     */
    private String dateTime;
    private String deliveryAddress;
    private String deliveryDate;
    private String deliveryTime;
    private String orderId;
    /**
     * Order and payment status are free text; no set of allowed values is enforced here.
     */
    private String orderStatus;
    private String paymentMode;
    private String paymentStatus;
    private String customerName;
    /**
     * The amount is text, so sums or comparisons need parsing first; as Strings, "10" sorts before
     * "9".
     */
    private String orderAmount;
    /**
     * Latitude and longitude are Strings as well; turning them into numbers needs
     * Double.parseDouble or similar, which throws on null or empty text.
     */
    private String storeLatitude;
    private String storeLongitude;

    public String getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Delivery date and time have setters only; this class offers no getter for either.
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getStoreLatitude() {
        return storeLatitude;
    }

    public void setStoreLatitude(String storeLatitude) {
        this.storeLatitude = storeLatitude;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.storeLongitude = storeLongitude;
    }
}
