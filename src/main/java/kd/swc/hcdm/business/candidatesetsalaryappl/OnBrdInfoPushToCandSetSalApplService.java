/*
 * Builds one new candidate set-salary application per onboarding bill, in status A, numbered by
 * the code rule and stamped with the request's org, the current user and the current time. When a
 * candidate bill has the same offercode as the onboarding info, its currency is copied, and so are
 * the standarditem, frequency and confirmedamount of each of its entry rows. All applications are
 * saved in one call and returned keyed by onboarding bill id.
 */
package kd.swc.hcdm.business.candidatesetsalaryappl;

import java.util.*;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class OnBrdInfoPushToCandSetSalApplService {

    public static Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
        SWCDataServiceHelper applHelper = new SWCDataServiceHelper("hcdm_candsetsalappl");
        Map<Long, DynamicObject> applMap = new HashMap<>(originDynamicObjectMap.size());
        originDynamicObjectMap.forEach((onbrdBillId, onbrdInfo) -> {
            DynamicObject appl = applHelper.generateEmptyDynamicObject();
            appl.set("onbrdbill", onbrdBillId);
            appl.set("billstatus", "A");
            appl.set("billno", CodeRuleServiceHelper.getNumber("hcdm_candsetsalappl", appl, null));
            appl.set("org", RequestContext.get().getOrgId());
            appl.set("creator", RequestContext.get().getCurrUserId());
            appl.set("createtime", new Date());
            // When no candidate bill has the offer code, queryOne gives null and the application
            // is saved with no currency and no salary rows.
            DynamicObject candidateBill = new SWCDataServiceHelper("hcdm_candidatebill").queryOne("currency, entryentity",
                new QFilter[] {new QFilter("offercode", "=", onbrdInfo.getString("offercode"))});
            if (candidateBill != null) {
                appl.set("currency", candidateBill.get("currency"));
                DynamicObjectCollection entry = appl.getDynamicObjectCollection("entryentity");
                candidateBill.getDynamicObjectCollection("entryentity").forEach(billRow -> {
                    // Each row is built from the application entry's own row type, so it carries
                    // that entry's fields even though its values come from the candidate bill's
                    // rows.
                    DynamicObject applRow = new DynamicObject(entry.getDynamicObjectType());
                    for (String field : new String[] {"standarditem", "frequency", "confirmedamount"}) {
                        applRow.set(field, billRow.get(field));
                    }
                    entry.add(applRow);
                });
            }
            applMap.put(onbrdBillId, appl);
        });
        applHelper.save(applMap.values().toArray(new DynamicObject[0]));
        return applMap;
    }
}
