package com.drararel.www.bean;

/**
 * Result of binding a phone number to the account; the caller reads the "code" of the raw
 * response, so the bean itself carries nothing.
 */
public class BindPhoneBean {
}
