/*
 * Holds one payment's fields as strings exactly as they were set. Nothing here parses or checks
 * dates or amounts.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class UnSettledPaymentModel {

    private String paymentId;
    private String paymentDate;
    private String paymentMode;
    private String invoice;
    private String startDate;
    private String endDate;
    /**
     * The amount is kept as text, so any number formatting is up to the caller.
     */
    private String paidAmount;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
}
