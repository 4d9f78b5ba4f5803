package kd.bos.mservice;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

/** The start, in the platform's microservice runtime's part: adds a candidate salary bill and queries it. */
public class CandidateSalaryExample {

    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1001L);
        RequestContext.get().setOrgId(100000L);
        SWCDataServiceHelper currencyHelper = new SWCDataServiceHelper("bd_currency");
        DynamicObject currency = currencyHelper.generateEmptyDynamicObject();
        currency.set("number", "CNY");
        currency.set("name", "人民币");
        currency.set("sign", "¥");
        currency.set("amtprecision", 2);
        currencyHelper.save(new DynamicObject[] {currency});

        Map<String, Object> bill = new HashMap<>();
        bill.put("offerCode", "OFFER-0001");
        bill.put("currencyId", currency.get("id"));
        bill.put("entryEntity", Arrays.asList(item("salarystditemId", 11L, "confirmedamount", "12000")));
        bill.put("entryEntityOffer", Arrays.asList(item("salaryStdItemOfferId", 11L, "confirmedAmountOffer", "12000.456"),
            item("salaryStdItemOfferId", 12L, "confirmedAmountOffer", "3500")));
        System.out.println("addCandidateSalary: " + SWCMServiceUtils.invokeBizService("swc", "hcdm",
            "ICandidateSalaryService", "addCandidateSalary", new Object[] {Arrays.asList(bill)}));
        System.out.println("queryCandidateSalaryByOffer: " + SWCMServiceUtils.invokeBizService("swc", "hcdm",
            "ICandidateSalaryService", "queryCandidateSalaryByOffer", new Object[] {"OFFER-0001", Arrays.asList(11L, 12L)}));
    }

    private static Map<String, Object> item(String itemKey, Long itemId, String amountKey, String amount) {
        Map<String, Object> item = new HashMap<>();
        item.put(itemKey, itemId);
        item.put(amountKey, new BigDecimal(amount));
        return item;
    }
}
