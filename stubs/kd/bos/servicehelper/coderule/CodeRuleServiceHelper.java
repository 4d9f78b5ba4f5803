package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the platform's code rules: none are configured here, so one running number per entity. */
public class CodeRuleServiceHelper {

    private static final Map<String, AtomicLong> SEQUENCES = new ConcurrentHashMap<>();

    public static String getNumber(String entity, DynamicObject object, String org) {
        return String.valueOf(SEQUENCES.computeIfAbsent(entity, name -> new AtomicLong()).incrementAndGet());
    }
}
