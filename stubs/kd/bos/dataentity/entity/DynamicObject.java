/*
 * Holds named values in insertion order. A dotted name reads through a nested object, and getLong,
 * getInt and getBigDecimal give zero for a missing value.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.*;

/** Stand-in for the platform's data object: named values; a dotted name reads through a referenced object. */
public class DynamicObject {

    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        Object value = values.get(dot < 0 ? name : name.substring(0, dot));
        return dot < 0 || value == null ? value : ((DynamicObject) value).get(name.substring(dot + 1));
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, entry -> new DynamicObjectCollection(type.getEntryType(entry)));
    }
}
