// Stand-in for Realm Java (io.realm): base class of the stored beans (the app's *_rm classes).
package io.realm;

/**
 * Lacks the library's instance methods, such as deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
