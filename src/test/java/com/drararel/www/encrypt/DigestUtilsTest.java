/*
 * Checks the two services of DigestUtils. AES sealing of a body must round-trip, keep an empty
 * string empty, and give null for null or for any text that is not a sealed body. Parameter
 * signing must not depend on the map's insertion order, but must change with the action name.
 */
package com.drararel.www.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestUtilsTest {

    @Test
    public void bodiesRoundTripAndUnreadableOnesGiveNull() {
        String body = "{\"list\":[{\"text\":\"上班路上看见一只猫\"}]}";
        String sealed = DigestUtils.encryptAes(body);
        assertNotEquals(body, sealed);
        assertEquals(body, DigestUtils.decryptAes(sealed));
        assertEquals("", DigestUtils.decryptAes(""));
        assertNull(DigestUtils.decryptAes(null));
        assertNull(DigestUtils.decryptAes("not base64 at all!"));
        // A readable plain body is rejected just like non-Base64 text, so a null result tells
        // callers the input was not sealed.
        assertNull(DigestUtils.decryptAes(body));
    }

    @Test
    public void paramsAreSignedInNameOrder() {
        Map<String, String> given = new LinkedHashMap<>();
        given.put("phonenum", "13800000000");
        given.put("countrycode", "86");
        // A TreeMap of the same entries iterates in name order, while the LinkedHashMap keeps
        // insertion order. Equal signatures therefore show that signing sorts the names itself.
        assertEquals(DigestUtils.signParams("get_verify", new TreeMap<>(given)),
                DigestUtils.signParams("get_verify", given));
        assertNotEquals(DigestUtils.signParams("get_verify", given), DigestUtils.signParams("register", given));
    }
}
