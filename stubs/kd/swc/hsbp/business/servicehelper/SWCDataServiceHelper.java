package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the salary base module's data service over the platform's ORM and database: an in-memory store.
 * References are stored by id and loaded as the referenced object; the select fields are ignored.
 */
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
            DynamicObject stored = toStored(object);
            table(entityName).put(stored.getLong("id"), stored);
        }
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return table(entityName).values().stream().map(SWCDataServiceHelper::load)
            .filter(object -> Arrays.stream(filters).allMatch(filter -> filter.test(object))).toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        DynamicObject[] found = query(selectFields, filters);
        return found.length == 0 ? null : found[0];
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, name -> new ConcurrentSkipListMap<>());
    }

    private static DynamicObject toStored(DynamicObject object) {
        if (object.getLong("id") == 0L) {
            object.set("id", IDS.incrementAndGet());
        }
        DynamicObject stored = new DynamicObject(object.getDynamicObjectType());
        object.getValues().forEach((name, value) -> {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(row -> stored.getDynamicObjectCollection(name).add(toStored(row)));
            } else {
                stored.set(name, value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
            }
        });
        return stored;
    }

    private static DynamicObject load(DynamicObject stored) {
        DynamicObject object = new DynamicObject(stored.getDynamicObjectType());
        stored.getValues().forEach((name, value) -> {
            String refEntity = object.getDynamicObjectType().getRefEntity(name);
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(row -> object.getDynamicObjectCollection(name).add(load(row)));
            } else if (refEntity != null && value != null) {
                DynamicObject ref = table(refEntity).get(((Number) value).longValue());
                if (ref == null) {
                    ref = new DynamicObject(DynamicObjectType.load(refEntity));
                    ref.set("id", value);
                }
                object.set(name, load(ref));
            } else {
                object.set(name, value);
            }
        });
        return object;
    }
}
