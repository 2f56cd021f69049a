// Stand-in for Realm Java (io.realm.internal): small string helper.
package io.realm.internal;

public class Util {

    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }
}
