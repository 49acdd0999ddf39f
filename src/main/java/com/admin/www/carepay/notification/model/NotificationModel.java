/*
 * Holds one notification row: its message, its date, a single letter and a color, all set by the
 * caller. Nothing here derives the letter from the message.
 */
package com.admin.www.carepay.notification.model;

public class NotificationModel {

    private String notification;
    private String date;
    private char firstChar;
    private int color;

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
