// Stand-in for Realm Java (io.realm): marker interface of every class that can be kept in a Realm.
package io.realm;

public interface RealmModel {
}
