/*
 * A NameValue pair under its own type, adding no fields or behaviour.
 */
package com.mobile.shopping.muhubpay.model;

public class Commission extends NameValue {
}
