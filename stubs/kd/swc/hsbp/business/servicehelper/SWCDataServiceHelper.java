package kd.swc.hsbp.business.servicehelper;

import java.util.*;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.QFilter;

/** Stand-in for the salary base module's data service over the platform's ORM and database: an in-memory store. */
public class SWCDataServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new ConcurrentSkipListMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    private final String entityName;

    public SWCDataServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(DynamicObjectType.load(entityName));
    }

    public void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            DynamicObject stored = copy(object, true);
            table(entityName).put(stored.getLong("id"), stored);
        }
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return table(entityName).values().stream().map(stored -> copy(stored, false))
            .filter(object -> Arrays.stream(filters).allMatch(filter -> filter.test(object))).toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        DynamicObject[] found = query(selectFields, filters);
        return found.length == 0 ? null : found[0];
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, name -> new ConcurrentSkipListMap<>());
    }

    /** Saving keeps references as ids; loading turns them back into objects. The select fields are ignored. */
    private static DynamicObject copy(DynamicObject source, boolean saving) {
        if (saving && source.getLong("id") == 0L) {
            source.set("id", IDS.incrementAndGet());
        }
        DynamicObject copy = new DynamicObject(source.getDynamicObjectType());
        source.getValues().forEach((name, value) -> {
            String refEntity = copy.getDynamicObjectType().getRefEntity(name);
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(row -> copy.getDynamicObjectCollection(name).add(copy(row, saving)));
            } else if (saving && value instanceof DynamicObject) {
                copy.set(name, ((DynamicObject) value).get("id"));
            } else if (!saving && refEntity != null && value != null) {
                DynamicObject ref = table(refEntity).get(((Number) value).longValue());
                if (ref == null) {
                    ref = new DynamicObject(DynamicObjectType.load(refEntity));
                    ref.set("id", value);
                }
                copy.set(name, copy(ref, false));
            } else {
                copy.set(name, value);
            }
        });
        return copy;
    }
}
