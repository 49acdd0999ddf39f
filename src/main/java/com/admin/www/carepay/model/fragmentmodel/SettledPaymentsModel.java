/*
 * Plain holder for one settled payment, keeping the payment id, date, item id, order count and
 * paid amount as strings with a getter and setter each, and no parsing or checks.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class SettledPaymentsModel {

    private String PaymentId;
    private String Date;
    private String itemId;
    private String orderCount;

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(String paymentId) {
        PaymentId = paymentId;
    }


    /**
     * The paid amount is stored as text as well, so callers must parse it before doing any
     * arithmetic.
     */
    private String PayMoney;

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }
}
