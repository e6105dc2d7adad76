/*
 * A transfer between two accounts, with an amount, charges, a balance, a reference, a status, a
 * currency, a timestamp and a narrative, all held as strings. The setters store values unchecked,
 * and unset fields stay null.
 */
package com.mobile.shopping.muhubpay.model;

public class TransferRecord {
    private String fromAccount;
    private String toAccount;
    /**
     * amount, charges and balance are text, so any sum or check between them must parse them
     * first; this class does none of that.
     */
    private String amount;
    private String charges;
    private String balance;
    private String reference;
    private String status;
    private String currency;
    /**
     * The timestamp stays in whatever form it was set in, and nothing here parses or orders it.
     */
    private String timestamp;
    private String narrative;

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }
}
