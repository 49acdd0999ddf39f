package com.admin.www.carepay.utils;

/**
 * Turns the English month names shown by the date pickers (Filter, DateRange) into the
 * month numbers used in the server's date parameters ("January" -> "1" ... "December" -> "12").
 */
public class Converter {

    private static final String[] MONTHS = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
    };

    /** The month number as a string, without a leading zero; "null" for an unknown name. */
    public String getMonth(String month) {
        if (month != null) {
            for (int i = 0; i < MONTHS.length; i++) {
                if (MONTHS[i].equals(month)) {
                    return String.valueOf(i + 1);
                }
            }
        }
        return "null";
    }
}
