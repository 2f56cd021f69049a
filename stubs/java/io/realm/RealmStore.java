// Stand-in for Realm Java (io.realm): the in-memory database behind one configuration name (helper of the stand-in, no library class).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table (a list of stored objects) per model class. Objects are stored as copies of what the
 * app passes in, linked objects are stored in their own tables, and an object whose primary key
 * is already stored replaces the stored one. Fields marked {@link Ignore}, static and transient
 * fields are not stored. The stores live for the whole process, one per configuration name.
 */
final class RealmStore {

    /**
     * Nothing is written to disk: unlike a Realm file, the data is gone when the process ends.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private RealmSchema schema = new RealmSchema();
    /** Schema version of the stored data; -1 while nothing was opened since creation or deletion. */
    private long schemaVersion = -1;

    private RealmStore() {
    }

    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.realmFileName());
            if (store == null) {
                store = new RealmStore();
                STORES.put(configuration.realmFileName(), store);
            }
        }
        store.upgradeTo(configuration);
        return store;
    }

    static void delete(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.realmFileName());
        }
        if (store != null) {
            store.wipe();
        }
    }

    private synchronized void upgradeTo(RealmConfiguration configuration) {
        long version = configuration.schemaVersion();
        if (schemaVersion < 0) {
            schemaVersion = version;
            return;
        }
        if (version < schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + version
                    + " is less than last set version " + schemaVersion + ".");
        }
        if (version > schemaVersion) {
            RealmMigration migration = configuration.migration();
            if (migration != null) {
                migration.migrate(new DynamicRealm(schema), schemaVersion, version);
            }
            schemaVersion = version;
        }
    }

    private synchronized void wipe() {
        tables.clear();
        schema = new RealmSchema();
        schemaVersion = -1;
    }

    synchronized void clear() {
        tables.clear();
    }

    /**
     * Only the table lists are copied, not the objects in them, so field values changed on a
     * stored object, directly or by insertOrUpdate of that same object, stay changed after a
     * rollback; the library restores them.
     */
    synchronized Map<Class<?>, List<RealmModel>> snapshot() {
        Map<Class<?>, List<RealmModel>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<RealmModel>> snapshot) {
        tables.clear();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : snapshot.entrySet()) {
            tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    synchronized <E extends RealmModel> List<E> rows(Class<E> modelClass) {
        List<E> result = new ArrayList<>();
        List<RealmModel> table = tables.get(modelClass);
        if (table != null) {
            for (RealmModel row : table) {
                result.add(modelClass.cast(row));
            }
        }
        return result;
    }

    synchronized void insertOrUpdate(Collection<? extends RealmModel> objects) {
        Map<Object, Object> stored = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
            }
            store(object, stored);
        }
    }

    synchronized boolean remove(Collection<? extends RealmModel> objects) {
        boolean removed = false;
        for (RealmModel object : objects) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table != null) {
                int index = indexOfSame(table, object);
                if (index >= 0) {
                    // Objects that link to it keep the reference, and the removed object stays
                    // readable; the library clears such links and invalidates the object.
                    table.remove(index);
                    removed = true;
                }
            }
        }
        return removed;
    }

    synchronized <E extends RealmModel> List<E> detachedCopies(Iterable<E> objects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) detach(object, copies);
            result.add(copy);
        }
        return result;
    }

    private RealmModel store(RealmModel source, Map<Object, Object> stored) {
        Object done = stored.get(source);
        if (done != null) {
            return (RealmModel) done;
        }
        Class<?> modelClass = source.getClass();
        List<RealmModel> table = table(modelClass);
        boolean managed = indexOfSame(table, source) >= 0;
        RealmModel target = managed ? source : newInstance(modelClass);
        stored.put(source, target);
        for (Field field : persistedFields(modelClass)) {
            writeField(field, target, storedValue(readField(field, source), stored));
        }
        if (!managed) {
            Field key = primaryKeyField(modelClass);
            int index = key == null ? -1 : indexOfKey(table, key, readField(key, target));
            if (index >= 0) {
                // The old stored object is replaced, not updated, so objects that queries returned
                // earlier keep the old values, whereas managed objects in the library would show
                // the new ones.
                table.set(index, target);
            } else {
                table.add(target);
            }
        }
        return target;
    }

    private Object storedValue(Object value, Map<Object, Object> stored) {
        if (value instanceof RealmModel) {
            return store((RealmModel) value, stored);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(storedValue(element, stored));
            }
            return list;
        }
        return value;
    }

    private RealmModel detach(RealmModel source, Map<Object, Object> copies) {
        Object done = copies.get(source);
        if (done != null) {
            return (RealmModel) done;
        }
        RealmModel copy = newInstance(source.getClass());
        copies.put(source, copy);
        for (Field field : persistedFields(source.getClass())) {
            writeField(field, copy, detachedValue(readField(field, source), copies));
        }
        return copy;
    }

    private Object detachedValue(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmModel) {
            return detach((RealmModel) value, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detachedValue(element, copies));
            }
            return list;
        }
        return value;
    }

    private List<RealmModel> table(Class<?> modelClass) {
        List<RealmModel> table = tables.get(modelClass);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(modelClass, table);
        }
        return table;
    }

    private static int indexOfSame(List<RealmModel> table, RealmModel object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfKey(List<RealmModel> table, Field key, Object value) {
        for (int i = 0; i < table.size(); i++) {
            if (Objects.equals(readField(key, table.get(i)), value)) {
                return i;
            }
        }
        return -1;
    }

    private static RealmModel newInstance(Class<?> modelClass) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmModel) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getName()
                    + " must have a constructor without arguments to be kept in a Realm.", e);
        }
    }

    static List<Field> persistedFields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            // Inherited fields are gathered too, though the library allows no model class to
            // extend another.
            for (Class<?> type = modelClass; type != null && type != RealmObject.class && type != Object.class;
                    type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    /**
     * Only a field of the class itself is found; the library also accepts dotted link paths.
     */
    static Field persistedField(Class<?> modelClass, String fieldName) {
        for (Field field : persistedFields(modelClass)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + modelClass.getSimpleName() + ".");
    }

    private static Field primaryKeyField(Class<?> modelClass) {
        for (Field field : persistedFields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    private static void writeField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot write field " + field.getName(), e);
        }
    }
}
