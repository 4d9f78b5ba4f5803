package kd.bos.dataentity.entity;

import java.util.ArrayList;

/** Stand-in for the platform's entry rows: a list of rows of one type. */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private final DynamicObjectType type;

    public DynamicObjectCollection(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }
}
