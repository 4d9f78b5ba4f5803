package kd.swc.hcdm.business.salaryadjfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileInfoServiceHelper {

    static final String ADJ_FILE = "hcdm_adjfileinfo";
    static final String DEC_ADJ_RECORD = "hcdm_decadjrecord";

    private static final Map<String, List<Map<String, Object>>> BATCHES = new HashMap<>(16);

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

    public Map<String, Object> saveAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        List<Map<String, Object>> batch = gather("saveAdjFile" + uuid, endOperate, paramsList);
        return batch == null ? result(true, null, null) : saveAdjFile(batch);
    }

    public Map<String, Object> unableAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return updateAdjFile(gather("unableAdjFile" + uuid, endOperate, paramsList), "enable", "0");
    }

    public Map<String, Object> abandonAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return updateAdjFile(gather("abandonAdjFile" + uuid, endOperate, paramsList), "abandon", "1");
    }

    public Map<Long, List<Object>> getMaxDateByFileBOId(Set<Long> fileBOIds) {
        Map<Long, List<Object>> maxDateMap = new HashMap<>(16);
        for (DynamicObject record : queryDecAdjRecords(new QFilter("adjfile", "in", fileBOIds))) {
            putLatest(maxDateMap, record.getLong("adjfile"), record);
        }
        return maxDateMap;
    }

    public Map<Long, Map<Long, List<Object>>> getMaxDateByFileAndItemId(Map<Long, Set<Long>> fileItemIdMap) {
        Map<Long, Map<Long, List<Object>>> maxDateMap = new HashMap<>(16);
        fileItemIdMap.forEach((fileId, itemIds) -> {
            for (DynamicObject record : queryDecAdjRecords(new QFilter("adjfile", "=", fileId).and(new QFilter("standarditem", "in", itemIds)))) {
                putLatest(maxDateMap.computeIfAbsent(fileId, id -> new HashMap<>(16)), record.getLong("standarditem"), record);
            }
        });
        return maxDateMap;
    }

    private static DynamicObject[] queryDecAdjRecords(QFilter filter) {
        return new SWCDataServiceHelper(DEC_ADJ_RECORD).query("id, adjfile, standarditem, effectivedate", new QFilter[] {filter});
    }

    /** value：[最新生效日期, 定调薪记录id] */
    private static void putLatest(Map<Long, List<Object>> maxDateMap, Long key, DynamicObject record) {
        Date effectiveDate = (Date) record.get("effectivedate");
        List<Object> latest = maxDateMap.get(key);
        if (latest == null || ((Date) latest.get(0)).before(effectiveDate)) {
            maxDateMap.put(key, Arrays.asList(effectiveDate, record.getLong("id")));
        }
    }

    private Map<String, Object> updateAdjFile(List<Map<String, Object>> batch, String field, String value) {
        if (batch == null) {
            return result(true, null, null);
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ADJ_FILE);
        List<DynamicObject> files = new ArrayList<>(batch.size());
        for (Map<String, Object> params : batch) {
            DynamicObject file = helper.queryOne("id", new QFilter[] {new QFilter("id", "=", params.get("id"))});
            if (file == null) {
                return result(false, "the salary adjustment file does not exist: id = " + params.get("id"), null);
            }
            file.set(field, value);
            files.add(file);
        }
        helper.save(files.toArray(new DynamicObject[0]));
        return result(true, null, null);
    }

    /** 同一 uuid 的分批数据暂存，endOperate 时全部取出，否则返回 null */
    static synchronized List<Map<String, Object>> gather(String batchKey, boolean endOperate, List<Map<String, Object>> paramsList) {
        BATCHES.computeIfAbsent(batchKey, key -> new ArrayList<>()).addAll(paramsList);
        return endOperate ? BATCHES.remove(batchKey) : null;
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
