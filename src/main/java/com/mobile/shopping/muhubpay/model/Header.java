/*
 * A title and subtitle pair, both plain strings that are set and read as given.
 */
package com.mobile.shopping.muhubpay.model;

public class Header {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
