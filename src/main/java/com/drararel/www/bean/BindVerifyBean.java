package com.drararel.www.bean;

/**
 * Result of asking for a verify code to bind a phone number; the caller reads "seq" and "code"
 * from the raw response, so the bean itself carries nothing.
 */
public class BindVerifyBean {
}
