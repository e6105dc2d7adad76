/*
 * Pairs a name with a list of ProductDetail entries. The list reference is stored and returned as
 * given, so a change made through either side shows in both.
 */
package com.mobile.shopping.muhubpay.model;

import java.util.List;

public class Catalog {
    private String name;
    private List<ProductDetail> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductDetail> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDetail> products) {
        this.products = products;
    }
}
