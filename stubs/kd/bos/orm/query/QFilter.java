/*
 * test checks a loaded object. A path through an entry removes the non-matching rows from that
 * object's own collection, and numbers compare by value, so 1 equals 1L.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/** Stand-in for the platform's query filter: "=" and "in"; a property through an entry keeps the matching rows. */
public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject object) {
        return matches(object, property) && ands.stream().allMatch(filter -> filter.test(object));
    }

    private boolean matches(DynamicObject object, String path) {
        int dot = path.indexOf('.');
        Object head = object.getValues().get(dot < 0 ? path : path.substring(0, dot));
        if (head instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) head).removeIf(row -> !matches(row, path.substring(dot + 1)));
            return !((DynamicObjectCollection) head).isEmpty();
        }
        Object actual = object.get(path) instanceof DynamicObject ? object.get(path + ".id") : object.get(path);
        Collection<?> accepted = !"in".equals(cp) ? Collections.singleton(value)
            : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
        return accepted.stream().anyMatch(one -> actual instanceof Number && one instanceof Number
            ? new BigDecimal(actual.toString()).compareTo(new BigDecimal(one.toString())) == 0 : Objects.equals(actual, one));
    }
}
