/*
 * One row of the transaction report. TransactionReportActivity fills it from the server's JSON and
 * passes it, in a list, to CreditListAdapter. All nine fields are strings, stored as received.
 */
package com.mobile.shopping.muhubpay.model;

public class Transaction {
    /**
     * Filled from the row's Txid key.
     */
    private String transactionId;
    private String date;
    /**
     * Filled from the User key.
     */
    private String username;
    /**
     * Filled from the Type key.
     */
    private String paymentType;
    private String amount;
    /**
     * Filled from the Balance key, next to amount, which comes from the Amount key.
     */
    private String currentAmount;
    private String remark;
    /**
     * Filled from the key Recharge ID, spelled with its space.
     */
    private String rechargeId;
    private String info;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
