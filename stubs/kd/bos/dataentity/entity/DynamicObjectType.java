/*
 * A dotted key's field is registered on the entry type named before the dot; a missing file gives
 * a type with no fields.
 */
package kd.bos.dataentity.entity;

import java.io.*;
import java.util.*;

/** Stand-in for the platform's entity type: reference fields and entries, from /metadata/{entity}.properties. */
public class DynamicObjectType {

    private final Map<String, String> refEntities = new HashMap<>();
    private final Map<String, DynamicObjectType> entryTypes = new HashMap<>();

    public static DynamicObjectType load(String entity) {
        DynamicObjectType type = new DynamicObjectType();
        Properties props = new Properties();
        try (InputStream in = DynamicObjectType.class.getResourceAsStream("/metadata/" + entity + ".properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String key : props.stringPropertyNames()) {
            int dot = key.indexOf('.');
            (dot < 0 ? type : type.getEntryType(key.substring(0, dot))).refEntities.put(key.substring(dot + 1), props.getProperty(key));
        }
        return type;
    }

    public String getRefEntity(String field) {
        return refEntities.get(field);
    }

    public DynamicObjectType getEntryType(String entry) {
        return entryTypes.computeIfAbsent(entry, name -> new DynamicObjectType());
    }
}
