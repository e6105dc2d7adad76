/*
 * Holds one customer record as plain strings: id, name and mobile, then account, bank and ifsc, a
 * status, an imps value, and three lastSuccess fields. Each setter stores its argument unchecked,
 * and unset fields stay null.
 */
package com.mobile.shopping.muhubpay.model;

public class Customer {
    /**
     * Every field is a String, including the mobile and account numbers, so leading zeros and
     * formatting survive exactly as the caller gave them.
     */
    private String id;
    private String name;
    private String mobile;
    private String account;
    private String bank;
    private String ifsc;
    private String status;
    private String imps;
    private String lastSuccessDate;
    private String lastSuccessName;
    private String lastSuccessImps;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImps() {
        return imps;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setLastSuccessDate(String lastSuccessDate) {
        this.lastSuccessDate = lastSuccessDate;
    }

    public void setLastSuccessName(String lastSuccessName) {
        this.lastSuccessName = lastSuccessName;
    }

    public void setLastSuccessImps(String lastSuccessImps) {
        this.lastSuccessImps = lastSuccessImps;
    }
}
