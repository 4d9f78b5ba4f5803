/*
 * Saves, disables and abandons salary adjustment files, saves decision records, and answers each
 * call with a map of success, message and data. Batched calls pile their parameter maps in BATCHES
 * under the method name plus a caller's uuid, and only the call with endOperate true runs the real
 * save or update on everything gathered. getMaxDate scans decision records that match a filter and
 * keeps, per file or item id, the latest effective date together with that record's id.
 */
package kd.swc.hcdm.business.salaryadjfile;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileInfoServiceHelper {

    static final String ADJ_FILE = "hcdm_adjfileinfo";
    static final String DEC_ADJ_RECORD = "hcdm_decadjrecord";

    /**
     * Pending batch lists keyed by operation name plus uuid. The map is static, so it is shared by
     * all instances and by DecAdjInfoServiceHelper, and it is read and written only inside the
     * synchronized gather.
     */
    private static final Map<String, List<Map<String, Object>>> BATCHES = new HashMap<>(16);

    /**
     * Each map is copied before enable 1 and abandon 0 are put in, so the caller's maps stay
     * unchanged and any enable or abandon value they carry is overwritten.
     */
    public Map<String, Object> saveAdjFile(List<Map<String, Object>> paramsList) {
        List<Map<String, Object>> files = new ArrayList<>(paramsList.size());
        for (Map<String, Object> params : paramsList) {
            Map<String, Object> file = new HashMap<>(params);
            file.put("enable", "1");
            file.put("abandon", "0");
            files.add(file);
        }
        return save(ADJ_FILE, files);
    }

    /**
     * With endOperate false the list is only queued and a success result with null data comes
     * back; e.g. one row queued, then one row sent with true, saves two files.
     */
    public Map<String, Object> saveAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return gather("saveAdjFile" + uuid, endOperate, paramsList, this::saveAdjFile);
    }

    public Map<String, Object> unableAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return gather("unableAdjFile" + uuid, endOperate, paramsList, batch -> updateAdjFile(batch, "enable", "0"));
    }

    public Map<String, Object> abandonAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return gather("abandonAdjFile" + uuid, endOperate, paramsList, batch -> updateAdjFile(batch, "abandon", "1"));
    }

    public Map<Long, List<Object>> getMaxDateByFileBOId(Set<Long> fileBOIds) {
        return getMaxDate(new QFilter("adjfile", "in", fileBOIds), "adjfile");
    }

    public Map<Long, Map<Long, List<Object>>> getMaxDateByFileAndItemId(Map<Long, Set<Long>> fileItemIdMap) {
        Map<Long, Map<Long, List<Object>>> maxDateMap = new HashMap<>(16);
        fileItemIdMap.forEach((fileId, itemIds) -> {
            // Runs one query per file; a file with no decision record for its items is left out
            // rather than mapped to an empty map.
            Map<Long, List<Object>> itemMaxDateMap = getMaxDate(new QFilter("adjfile", "=", fileId).and(new QFilter("standarditem", "in", itemIds)), "standarditem");
            if (!itemMaxDateMap.isEmpty()) {
                maxDateMap.put(fileId, itemMaxDateMap);
            }
        });
        return maxDateMap;
    }

    private static Map<Long, List<Object>> getMaxDate(QFilter filter, String keyField) {
        Map<Long, List<Object>> maxDateMap = new HashMap<>(16);
        for (DynamicObject record : new SWCDataServiceHelper(DEC_ADJ_RECORD).query("id, adjfile, standarditem, effectivedate", new QFilter[] {filter})) {
            Date effectiveDate = (Date) record.get("effectivedate");
            List<Object> latest = maxDateMap.get(record.getLong(keyField));
            // Only a strictly later date replaces the held entry, so on equal dates the first
            // record read keeps its id; e.g. dates 2 then 1 for one file leave [2, id of the first
            // record].
            if (latest == null || ((Date) latest.get(0)).before(effectiveDate)) {
                maxDateMap.put(record.getLong(keyField), Arrays.asList(effectiveDate, record.getLong("id")));
            }
        }
        return maxDateMap;
    }

    private Map<String, Object> updateAdjFile(List<Map<String, Object>> batch, String field, String value) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ADJ_FILE);
        List<DynamicObject> files = new ArrayList<>(batch.size());
        for (Map<String, Object> params : batch) {
            // The first unknown id returns a failure that names it, and nothing in the batch is
            // saved, not even the files already found.
            DynamicObject file = helper.queryOne("id", new QFilter[] {new QFilter("id", "=", params.get("id"))});
            if (file == null) {
                return result(false, "no salary adjustment file with id " + params.get("id"), null);
            }
            file.set(field, value);
            files.add(file);
        }
        helper.save(files.toArray(new DynamicObject[0]));
        return result(true, null, null);
    }

    static synchronized Map<String, Object> gather(String batchKey, boolean endOperate, List<Map<String, Object>> paramsList,
        Function<List<Map<String, Object>>, Map<String, Object>> job) {
        BATCHES.computeIfAbsent(batchKey, key -> new ArrayList<>()).addAll(paramsList);
        // remove hands the whole gathered list to the job and clears the key, so the next call
        // with the same uuid starts a new batch; the job runs while the lock is held.
        return endOperate ? job.apply(BATCHES.remove(batchKey)) : result(true, null, null);
    }

    static Map<String, Object> save(String entityName, List<Map<String, Object>> paramsList) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entityName);
        DynamicObject[] objects = new DynamicObject[paramsList.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = helper.generateEmptyDynamicObject();
            paramsList.get(i).forEach(objects[i]::set);
        }
        helper.save(objects);
        return result(true, null, ids(objects));
    }

    static List<Long> ids(DynamicObject[] objects) {
        return Arrays.stream(objects).map(object -> object.getLong("id")).collect(Collectors.toList());
    }

    static Map<String, Object> result(boolean success, String message, Object data) {
        Map<String, Object> resultMap = new HashMap<>(3);
        resultMap.put("success", success);
        resultMap.put("message", message);
        resultMap.put("data", data);
        return resultMap;
    }
}
