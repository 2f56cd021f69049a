// Stand-in for Realm Java (io.realm): the objects found by a RealmQuery, as a read-only List.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Holds the stored objects that matched when the query ran.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Deletes these objects from the Realm, inside a write transaction, and empties these results.
     * Returns whether anything was deleted.
     */
    public boolean deleteAllFromRealm() {
        realm.checkWritable();
        if (rows.isEmpty()) {
            return false;
        }
        boolean removed = realm.store().remove(rows);
        // Other results holding these rows keep them; library results would update.
        rows.clear();
        return removed;
    }
}
