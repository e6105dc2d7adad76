/*
 * Names a group and holds its list of Item objects. The list is stored by reference, not copied.
 */
package com.mobile.shopping.muhubpay.model;

import java.util.List;

public class ItemGroup {
    private String name;
    private List<Item> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
