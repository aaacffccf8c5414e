// Stand-in for firebase-database's com.google.firebase.database.MutableData: the value a
// transaction handler reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.fromTree(value, valueType);
    }

    public void setValue(Object value) {
        this.value = BeanMapper.toTree(value);
    }
}
