// Stand-in for Realm Java (io.realm.internal): interface of managed proxy objects; no object is a proxy here.
package io.realm.internal;

/**
 * Lacks Realm's realmGet$proxyState.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
