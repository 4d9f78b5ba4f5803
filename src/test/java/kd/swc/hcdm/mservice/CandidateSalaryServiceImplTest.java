package kd.swc.hcdm.mservice;

import static kd.swc.hcdm.mservice.AdjFileInfoServiceImplTest.map;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

class CandidateSalaryServiceImplTest {

    static <T> T call(String method, Object... args) {
        return (T) SWCMServiceUtils.invokeBizService("swc", "hcdm", "ICandidateSalaryService", method, args);
    }

    static void addBill(String offerCode, long offerId) {
        RequestContext.get().setCurrUserId(7L);
        SWCDataServiceHelper helper = new SWCDataServiceHelper("bd_currency");
        DynamicObject currency = helper.generateEmptyDynamicObject();
        map("name", "Dollar", "number", "USD", "sign", "$", "amtprecision", 2).forEach(currency::set);
        helper.save(new DynamicObject[] {currency});
        Map<String, Object> bill = map("offerCode", offerCode, "recruitId", offerId, "currencyId", currency.get("id"),
            "entryEntity", Arrays.asList(map("salarystditemId", 11L, "frequencyId", 3L, "confirmedamount", BigDecimal.TEN)),
            "entryEntityOffer", Arrays.asList(map("salaryStdItemOfferId", 11L, "confirmedAmountOffer", new BigDecimal("12000.455")),
                map("salaryStdItemOfferId", 12L)));
        assertEquals(true, ((Map<?, ?>) call("addCandidateSalary", Arrays.asList(bill))).get("success"));
    }

    @Test
    void addedBillIsQueriedByOfferCodeAndOfferId() {
        addBill("Q-1", 4242L);
        String currency = EncrypterFactory.getAesEncrypter().encrypt("Dollar USD $12,000.45", CandidateSalaryServiceImpl.AESKEY, 128);
        List<?> expected = Arrays.asList(map("salarystditemoffid", 11L, "currency", currency));
        assertEquals(expected, ((Map<?, ?>) call("queryCandidateSalaryByOffer", "Q-1", Arrays.asList(11L))).get("data"));
        assertEquals(expected, ((Map<?, ?>) call("queryCandidateSalaryByOfferId", 4242L, Arrays.asList(11L))).get("data"));
        Map<?, ?> unknown = call("queryCandidateSalaryByOffer", "NONE", Arrays.asList(11L));
        assertEquals(Arrays.asList(true, Collections.emptyList()), Arrays.asList(unknown.get("success"), unknown.get("data")));
    }

    @Test
    void applicationTakesTheSalaryOfTheOffer() {
        addBill("APPL-1", 2L);
        Map<Long, DynamicObject> origin = new HashMap<>();
        for (long onbrdBill : new long[] {501L, 502L}) {
            origin.put(onbrdBill, new DynamicObject(null));
            origin.get(onbrdBill).set("offercode", onbrdBill == 501L ? "APPL-1" : "NONE");
        }
        Map<Long, DynamicObject> appls = call("generateFullCandSetSalAppl", origin);
        DynamicObject appl = new SWCDataServiceHelper("hcdm_candsetsalappl").queryOne("id", new QFilter[] {new QFilter("onbrdbill", "=", 501L)});
        assertEquals(Arrays.asList(appls.get(501L).get("id"), "A", 7L, "USD"),
            Arrays.asList(appl.get("id"), appl.get("billstatus"), appl.get("creator"), appl.get("currency.number")));
        DynamicObject salary = appl.getDynamicObjectCollection("entryentity").get(0);
        assertEquals(Arrays.asList(11L, 3L, BigDecimal.TEN),
            Arrays.asList(salary.get("standarditem.id"), salary.get("frequency.id"), salary.get("confirmedamount")));
        assertTrue(appls.get(502L).getDynamicObjectCollection("entryentity").isEmpty());
    }
}
