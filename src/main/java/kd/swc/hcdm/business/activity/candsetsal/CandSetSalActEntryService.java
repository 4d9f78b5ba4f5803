package kd.swc.hcdm.business.activity.candsetsal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CandSetSalActEntryService {

    /** 入职单据id -> 组织人id：定薪申请单确认入职 */
    public void confirmEntryAppl(Map<Long, Long> onbrdBillAndDepIdMap) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candsetsalappl");
        List<DynamicObject> appls = new ArrayList<>(onbrdBillAndDepIdMap.size());
        onbrdBillAndDepIdMap.forEach((onbrdBillId, depEmpId) -> {
            DynamicObject appl = helper.queryOne("id", new QFilter[] {new QFilter("onbrdbill", "=", onbrdBillId)});
            if (appl == null) {
                throw new KDBizException(String.format(Locale.ROOT, ResManager.loadKDString("入职单“%s”对应的定薪申请单不存在。",
                    "CandSetSalActEntryService_0", "swc-hcdm-business", new Object[0]), onbrdBillId));
            }
            appl.set("depemp", depEmpId);
            appl.set("billstatus", "C");
            appls.add(appl);
        });
        helper.save(appls.toArray(new DynamicObject[0]));
    }
}
