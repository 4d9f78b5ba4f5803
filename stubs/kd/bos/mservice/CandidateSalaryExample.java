/*
 * Sets the user and org, saves a currency, then calls addCandidateSalary and
 * queryCandidateSalaryByOffer by name through SWCMServiceUtils and prints each result.
 */
package kd.bos.mservice;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

/** The start, in the platform's microservice runtime's part: adds a candidate salary bill and queries it. */
public class CandidateSalaryExample {

    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1001L);
        RequestContext.get().setOrgId(100000L);
        SWCDataServiceHelper helper = new SWCDataServiceHelper("bd_currency");
        DynamicObject currency = helper.generateEmptyDynamicObject();
        map("number", "CNY", "name", "人民币", "sign", "¥", "amtprecision", 2).forEach(currency::set);
        helper.save(new DynamicObject[] {currency});
        Map<String, Object> bill = map("offerCode", "OFFER-0001", "currencyId", currency.get("id"),
            "entryEntity", Arrays.asList(map("salarystditemId", 11L)),
            "entryEntityOffer", Arrays.asList(map("salaryStdItemOfferId", 11L, "confirmedAmountOffer", new BigDecimal("12000.456")),
                map("salaryStdItemOfferId", 12L, "confirmedAmountOffer", new BigDecimal("3500"))));
        System.out.println("addCandidateSalary: " + SWCMServiceUtils.invokeBizService("swc", "hcdm",
            "ICandidateSalaryService", "addCandidateSalary", new Object[] {Arrays.asList(bill)}));
        System.out.println("queryCandidateSalaryByOffer: " + SWCMServiceUtils.invokeBizService("swc", "hcdm",
            "ICandidateSalaryService", "queryCandidateSalaryByOffer", new Object[] {"OFFER-0001", Arrays.asList(11L, 12L)}));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
