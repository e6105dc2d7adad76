/*
 * One order record holding a transaction id, date, mobile number, id, status, amount and service
 * name, all kept as unchecked strings.
 */
package com.mobile.shopping.muhubpay.model;

public class Order {
    private String transactionId;
    private String date;
    private String mobileNumber;
    /**
     * id is a field separate from transactionId, and nothing here links or checks the two.
     */
    private String id;
    private String status;
    /**
     * amount is text, so comparing or summing orders means parsing it first.
     */
    private String amount;
    private String serviceName;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
