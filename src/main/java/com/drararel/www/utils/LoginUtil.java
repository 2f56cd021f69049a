/*
 * Builds the ordered parameter map for a password login. LinkedHashMap keeps insertion order, so
 * callers that iterate the map see phonenum, countrycode, password and logintype in that order.
 */
package com.drararel.www.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters of the login calls.
 */
public class LoginUtil {

    /**
     * The query parameters of a password login: phonenum, countrycode "86", password and
     * logintype (1 is a phone number with password).
     */
    public static Map<String, String> buildLoginParams(int loginType, String phoneNumber, String password) {
        Map<String, String> params = new LinkedHashMap<>();
        // A null phone number or password becomes an empty value rather than the text "null".
        params.put("phonenum", phoneNumber == null ? "" : phoneNumber);
        params.put("countrycode", "86");
        params.put("password", password == null ? "" : password);
        params.put("logintype", String.valueOf(loginType));
        return params;
    }
}
