// Stand-in for Realm Java (io.realm.exceptions): failure to open or read a Realm file.
package io.realm.exceptions;

/**
 * Carries no Kind, unlike Realm's.
 */
public class RealmFileException extends RuntimeException {

    public RealmFileException(String message) {
        super(message);
    }
}
