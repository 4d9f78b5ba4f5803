/*
 * Tests CandidateSalaryServiceImpl. A bill added with a currency, one salary row and two offer
 * rows must be found by its offer code and by its offer id. An onboarding bill's application must
 * take that bill's currency and salary row, status A and the current user as creator.
 */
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

class CandidateSalaryServiceImplTest {

    final CandidateSalaryServiceImpl service = new CandidateSalaryServiceImpl();

    /**
     * Saves one object of the entity with the given fields and returns the id it holds after the
     * save.
     */
    static long save(String entity, Object... keysAndValues) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        DynamicObject object = helper.generateEmptyDynamicObject();
        map(keysAndValues).forEach(object::set);
        helper.save(new DynamicObject[] {object});
        return object.getLong("id");
    }

    static DynamicObject applOf(long onbrdBill) {
        return new SWCDataServiceHelper("hcdm_candsetsalappl").queryOne("id", new QFilter[] {new QFilter("onbrdbill", "=", onbrdBill)});
    }

    void addBill(String offerCode, long offerId) {
        // User 7 is set so that the creator of a generated application can be checked as 7.
        RequestContext.get().setCurrUserId(7L);
        // The salary row gets item 11, frequency 3 and amount 10; the offer rows give item 11 an
        // amount of 12000.455 and item 12 no amount.
        assertEquals(true, service.addCandidateSalary(Arrays.asList(map("offerCode", offerCode, "recruitId", offerId,
            "currencyId", save("bd_currency", "name", "Dollar", "number", "USD", "sign", "$", "amtprecision", 2),
            "entryEntity", Arrays.asList(map("salarystditemId", 11L, "frequencyId", 3L, "confirmedamount", BigDecimal.TEN)),
            "entryEntityOffer", Arrays.asList(map("salaryStdItemOfferId", 11L, "confirmedAmountOffer", new BigDecimal("12000.455")),
                map("salaryStdItemOfferId", 12L))))).get("success"));
    }

    @Test
    void addedBillIsQueriedByOfferCodeAndOfferId() {
        addBill("Q-1", 4242L);
        // Only item 11 is asked for. The expected currency is the encrypted text of name, number
        // and sign followed by 12000.455 written as 12,000.45, matching the currency's
        // amtprecision of 2.
        List<?> expected = Arrays.asList(map("salarystditemoffid", 11L, "currency",
            EncrypterFactory.getAesEncrypter().encrypt("Dollar USD $12,000.45", CandidateSalaryServiceImpl.AESKEY, 128)));
        assertEquals(expected, service.queryCandidateSalaryByOffer("Q-1", Arrays.asList(11L)).get("data"));
        assertEquals(expected, service.queryCandidateSalaryByOfferId(4242L, Arrays.asList(11L)).get("data"));
        // An unknown offer code still succeeds, and the whole result must equal a map of success
        // and an empty data list, with no other key.
        assertEquals(map("success", true, "data", Collections.emptyList()), service.queryCandidateSalaryByOffer("NONE", Arrays.asList(11L)));
    }

    @Test
    void applicationTakesTheSalaryOfTheOffer() {
        addBill("APPL-1", 2L);
        DynamicObject onbrdInfo = new DynamicObject(null);
        onbrdInfo.set("offercode", "APPL-1");
        Map<Long, DynamicObject> appls = service.generateFullCandSetSalAppl(Collections.singletonMap(501L, onbrdInfo));
        DynamicObject appl = applOf(501L);
        DynamicObject salary = appl.getDynamicObjectCollection("entryentity").get(0);
        // currency.number and standarditem.id read through referenced objects, so the application
        // must hold the currency and the item as objects, not as bare ids.
        assertEquals(Arrays.asList(appls.get(501L).get("id"), "A", 7L, "USD", 11L, 3L, BigDecimal.TEN),
            Arrays.asList(appl.get("id"), appl.get("billstatus"), appl.get("creator"), appl.get("currency.number"),
                salary.get("standarditem.id"), salary.get("frequency.id"), salary.get("confirmedamount")));
    }
}
