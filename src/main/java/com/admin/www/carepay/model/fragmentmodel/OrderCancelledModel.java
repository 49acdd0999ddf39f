/*
 * Holds one cancelled order's summary as seven Strings; it has the same fields as
 * OrderCompleteModel except that cancelDate replaces orderDate. Values are stored as given and
 * unset ones read back as null.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class OrderCancelledModel {

    private String orderId;
    private String customerName;
    private String customerImage;
    /**
     * The contact number is kept as text, so a leading "+" or zeros survive.
     */
    private String customerContactNumber;
    private String deliveryAddress;
    /**
     * The amount is text, so totalling cancelled orders needs each value parsed, which throws on
     * null or non-numeric text.
     */
    private String orderAmount;
    /**
     * The cancel date is plain text with no format imposed here.
     */
    private String cancelDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public String getCustomerContactNumber() {
        return customerContactNumber;
    }

    public void setCustomerContactNumber(String customerContactNumber) {
        this.customerContactNumber = customerContactNumber;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }
}
