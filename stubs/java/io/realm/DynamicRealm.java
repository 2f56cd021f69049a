// Stand-in for Realm Java (io.realm): the untyped view of a Realm handed to a RealmMigration.
package io.realm;

/**
 * Only the schema is reachable; no objects.
 */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
