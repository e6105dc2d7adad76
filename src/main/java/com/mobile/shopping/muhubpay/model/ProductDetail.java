/*
 * Describes one product through eleven string fields, from id, brand and name through size, weight
 * and image. The setters store values unchecked, and unset fields read as null.
 */
package com.mobile.shopping.muhubpay.model;

public class ProductDetail {
    private String id;
    private String brand;
    private String name;
    private String model;
    private String code;
    private String color;
    private String category;
    /**
     * size and weight are free text, and this class attaches no unit to either.
     */
    private String size;
    private String note;
    private String weight;
    /**
     * image is only a string here; this class neither loads nor checks what it refers to.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
