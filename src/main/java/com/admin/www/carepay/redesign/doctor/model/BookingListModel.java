/*
 * Holds one booking: its id, the supplier's name, email and contact, and a date and time stored as
 * separate strings. Only the name, date and time can be read back; the other fields are only set
 * here.
 */
package com.admin.www.carepay.redesign.doctor.model;

public class BookingListModel {

    private String bookingId;
    private String supplierName;
    private String supplierEmail;
    private String supplierConatct;
    /**
     * The date and time are kept apart and unparsed, so any display joins or formats them itself.
     */
    private String bookingDate;
    private String bookingTime;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierEmail(String supplierEmail) {
        this.supplierEmail = supplierEmail;
    }

    public void setSupplierConatct(String supplierConatct) {
        this.supplierConatct = supplierConatct;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }
}
