package kd.bos.orm.util;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/** Stand-in for the platform ORM's collection utilities, handed on to commons-collections4. */
public class CollectionUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return MapUtils.isEmpty(map);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return org.apache.commons.collections4.CollectionUtils.isEmpty(collection);
    }
}
