// Stand-in for Realm Java (io.realm.exceptions): unrecoverable error of the storage engine.
package io.realm.exceptions;

public class RealmError extends Error {

    public RealmError(String message) {
        super(message);
    }
}
