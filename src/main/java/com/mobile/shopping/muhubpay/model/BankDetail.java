/*
 * Holds one bank record as four plain strings: bank name, ifsc, branch and account number. Every
 * setter stores its argument as it is, with no checks, and a field that was never set reads back
 * as null.
 */
package com.mobile.shopping.muhubpay.model;

public class BankDetail {
    private String bankName;
    private String ifsc;
    private String branch;
    private String accountNo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
