/*
 * Plain holder for one customer's details, every value kept as a String exactly as set, with no
 * checks; any field not set reads back as null.
 */
package com.admin.www.carepay.customer.model;

public class MyCustomerModel {

    private String customerId;
    private String customerName;
    private String customerEmail;
    private String customerNumber;
    private String customerAddress;
    private String customerImage;
    /**
     * The register date is plain text; no date parsing or format is applied here.
     */
    private String customerRegisterDate;

    /**
     * Id and email (setCustomerEmail below) have setters only; this class gives no way to read
     * them back.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * The contact number is text, so leading zeros or a "+" prefix are kept as given.
     */
    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public String getCustomerRegisterDate() {
        return customerRegisterDate;
    }

    public void setCustomerRegisterDate(String customerRegisterDate) {
        this.customerRegisterDate = customerRegisterDate;
    }
}
