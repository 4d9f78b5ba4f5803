/*
 * Saves decision adjustment records, either directly from parameter maps or flattened from
 * decisions, and offers a batched form of each through AdjFileInfoServiceHelper.gather under its
 * own key prefix.
 */
package kd.swc.hcdm.business.salaryadjfile;

import java.util.*;

public class DecAdjInfoServiceHelper {

    public Map<String, Object> saveDecAdjRecord(List<Map<String, Object>> paramsList) {
        return AdjFileInfoServiceHelper.save(AdjFileInfoServiceHelper.DEC_ADJ_RECORD, paramsList);
    }

    public Map<String, Object> saveDecAdjData(List<Map<String, Object>> paramsList) {
        List<Map<String, Object>> records = new ArrayList<>(paramsList.size());
        for (Map<String, Object> decision : paramsList) {
            // Each item of a decision becomes one record that also gets the decision's adjfile and
            // effectivedate, overriding those keys if the item has them; e.g. one decision with
            // two items saves two records with the same file and date.
            for (Map<String, Object> item : (List<Map<String, Object>>) decision.get("items")) {
                Map<String, Object> record = new HashMap<>(item);
                record.put("adjfile", decision.get("adjfile"));
                record.put("effectivedate", decision.get("effectivedate"));
                records.add(record);
            }
        }
        return saveDecAdjRecord(records);
    }

    public Map<String, Object> saveBatchDecAdjRecord(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return AdjFileInfoServiceHelper.gather("saveBatchDecAdjRecord" + uuid, endOperate, paramsList, this::saveDecAdjRecord);
    }

    public Map<String, Object> saveBatchDecAdjData(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        return AdjFileInfoServiceHelper.gather("saveBatchDecAdjData" + uuid, endOperate, paramsList, this::saveDecAdjData);
    }
}
