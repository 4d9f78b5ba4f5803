/*
 * Returns, as the data of a success result, the ids of the employee's adjustment files with enable
 * 1 and abandon 0, so files passed through unableAdjFile or abandonAdjFile drop out; no match
 * gives an empty list.
 */
package kd.swc.hcdm.business.salaryadjfile;

import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileQueryServiceHelper {

    public static Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param) {
        QFilter filter = new QFilter("employee", "=", param.get("employee"))
            .and(new QFilter("enable", "=", "1")).and(new QFilter("abandon", "=", "0"));
        SWCDataServiceHelper helper = new SWCDataServiceHelper(AdjFileInfoServiceHelper.ADJ_FILE);
        return AdjFileInfoServiceHelper.result(true, null, AdjFileInfoServiceHelper.ids(helper.query("id", new QFilter[] {filter})));
    }
}
