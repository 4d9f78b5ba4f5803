package kd.swc.hsbp.common.util;

import java.util.List;

/** Stand-in for the salary base module's list utilities. */
public class SWCListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
