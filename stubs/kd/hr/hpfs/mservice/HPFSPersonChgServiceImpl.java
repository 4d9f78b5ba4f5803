package kd.hr.hpfs.mservice;

import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/** Stand-in for the HR module's person-change service: answers from stored hpfs_chgrecord (billid, depemp). */
public class HPFSPersonChgServiceImpl {

    public Map<String, Object> getChgInfoByRecordId(Long recordId) {
        DynamicObject record = new SWCDataServiceHelper("hpfs_chgrecord").queryOne("billid, depemp",
            new QFilter[] {new QFilter("id", "=", recordId)});
        Map<String, Object> result = new HashMap<>(2);
        result.put("success", record != null);
        if (record != null) {
            Map<String, Object> data = new HashMap<>(2);
            data.put("billId", record.get("billid"));
            data.put("data", Collections.singletonList(record.get("depemp") == null ? Collections.emptyMap()
                : Collections.singletonMap("hrpi_depemp", Collections.singletonMap("boid", record.get("depemp")))));
            result.put("data", data);
        }
        return result;
    }
}
