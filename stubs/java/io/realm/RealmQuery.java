// Stand-in for Realm Java (io.realm): a query over the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> modelClass;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.persistedField(modelClass, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected "
                    + field.getType().getSimpleName() + ".");
        }
        conditionFields.add(field);
        conditionValues.add(value);
        return this;
    }

    /**
     * The objects that meet every condition, in the order they were first stored.
     */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        // These rows are the stored objects themselves, not proxies, so setting their fields
        // changes stored data at once, even outside a transaction, where the library would throw.
        for (E row : realm.store().rows(modelClass)) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        return new RealmResults<>(realm, matches);
    }

    private boolean matches(E row) {
        for (int i = 0; i < conditionFields.size(); i++) {
            if (!Objects.equals(RealmStore.readField(conditionFields.get(i), row), conditionValues.get(i))) {
                return false;
            }
        }
        return true;
    }
}
