/*
 * One item with a code, title, price and quantity, all stored as strings. Price and quantity must
 * be parsed before any arithmetic, and unset fields stay null.
 */
package com.mobile.shopping.muhubpay.model;

public class Item {
    private String code;
    private String title;
    private String price;
    private String quantity;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
