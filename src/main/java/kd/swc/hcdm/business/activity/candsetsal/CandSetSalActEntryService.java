/*
 * For each onboarding bill id paired with an employee id, finds the candidate set-salary
 * application whose onbrdbill is that bill, puts the employee id in depemp and sets billstatus to
 * C. All changed applications go into one save call after the loop, so a bill with no application
 * throws KDBizException before anything is saved.
 */
package kd.swc.hcdm.business.activity.candsetsal;

import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CandSetSalActEntryService {

    public void confirmEntryAppl(Map<Long, Long> onbrdBillAndDepIdMap) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candsetsalappl");
        List<DynamicObject> appls = new ArrayList<>(onbrdBillAndDepIdMap.size());
        onbrdBillAndDepIdMap.forEach((onbrdBillId, depEmpId) -> {
            DynamicObject appl = helper.queryOne("id", new QFilter[] {new QFilter("onbrdbill", "=", onbrdBillId)});
            if (appl == null) {
                throw new KDBizException("no candidate set-salary application for onboarding bill " + onbrdBillId);
            }
            appl.set("depemp", depEmpId);
            appl.set("billstatus", "C");
            appls.add(appl);
        });
        helper.save(appls.toArray(new DynamicObject[0]));
    }
}
