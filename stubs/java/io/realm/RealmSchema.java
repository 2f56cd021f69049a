// Stand-in for Realm Java (io.realm): the class schemas of one in-memory Realm, as edited by migrations.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory store needs no schema to keep objects, so this only records what migrations
 * declare. A class name not seen before gets an empty entry, so migration steps can always run.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    /**
     * The library returns null for an unknown class.
     */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema objectSchema = classes.get(className);
        if (objectSchema == null) {
            objectSchema = new RealmObjectSchema(className);
            classes.put(className, objectSchema);
        }
        return objectSchema;
    }

    /**
     * The library throws if the class already exists.
     */
    public synchronized RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("A class name is required.");
        }
        return get(className);
    }
}
