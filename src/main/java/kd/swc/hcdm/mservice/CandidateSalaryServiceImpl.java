/*
 * Reads and creates candidate salary bills in the hcdm_candidatebill entity. The two query methods
 * each load one bill, by offer code or by offer id, filtered to the given standard item ids. For
 * each offer entry they return the item id together with an AES-encrypted text made of the
 * currency name, number and sign and the amount formatted to the currency precision.
 * addCandidateSalary builds one bill per input map through dealData and saves them all in a single
 * call. Neither the query methods nor addCandidateSalary throw: any exception becomes success
 * false plus the message in the returned map.
 */
package kd.swc.hcdm.mservice;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.swc.hcdm.business.candidatesetsalaryappl.OnBrdInfoPushToCandSetSalApplService;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCObjectUtils;

public class CandidateSalaryServiceImpl implements ICandidateSalaryService {
    private static Log log = LogFactory.getLog(CandidateSalaryServiceImpl.class);

    public static final String SQL_HOLDER = "?";
    public static final String SUCCESS = "success";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    /**
     * Read once, when the class loads, from a JVM system property, so changing the property
     * afterwards has no effect on encryption here.
     */
    public static final String AESKEY = System.getProperty("hcdm.aeskey");
    public static final char SPACE = ' ';

    /**
     * @param offerCode Offer编号
     * @param list 薪酬标准项Id集合
     */
    @Override
    public Map<String, Object> queryCandidateSalaryByOffer(String offerCode, List<Long> list) {

        // Holds at most success plus either data or message.
        Map<String, Object> resultMap = new HashMap<>(3);
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            SWCDataServiceHelper service = new SWCDataServiceHelper("hcdm_candidatebill");
            QFilter qFilter = new QFilter("offercode", "=", offerCode);
            // A null item id list throws here; the catch turns that into success false with the
            // exception message.
            qFilter.and(new QFilter("entryentityoffer.standarditemoffer.id", "in", list.toArray()));
            DynamicObject candidateBill = service.queryOne(
                    "id, currency,currency.number, entryentityoffer, entryentityoffer.standarditemoffer, entryentityoffer.standarditemoffer.id, entryentityoffer.confirmedamountoffer",
                    new QFilter[]{qFilter});
            // When no bill matches, the result is still success true, with an empty data list.
            if (!SWCObjectUtils.isEmpty(candidateBill)) {
                DynamicObjectCollection entryEntityOffer = candidateBill.getDynamicObjectCollection("entryentityoffer");
                DynamicObject currency = candidateBill.getDynamicObject("currency");
                entryEntityOffer.forEach( object -> {
                    StringBuilder sb = new StringBuilder();
                    Map<String, Object> map = new HashMap<>();
                    map.put("salarystditemoffid", object.getLong("standarditemoffer.id"));
                    // Without a currency the builder stays empty and only that empty text is
                    // encrypted, but the item id is still returned.
                    if(!SWCObjectUtils.isEmpty(currency)) {
                        BigDecimal amount = object.getBigDecimal("confirmedamountoffer");
                        int amtprecision = currency.getInt("amtprecision");
                        // Rounds to the currency precision with ties going down: at precision 2,
                        // 1234.565 becomes 1234.56, while 1234.566 becomes 1234.57.
                        amount = amount.setScale(amtprecision, BigDecimal.ROUND_HALF_DOWN);
                        DecimalFormat df = new DecimalFormat(decimalFormat(amtprecision));
                        // Name, number and sign are separated by single spaces, but the amount
                        // follows the sign directly, as in "name number sign1,234.56".
                        sb.append(currency.get("name")).append(SPACE)
                                .append(currency.get("number")).append(SPACE)
                                .append(currency.get("sign"));
                        sb.append(df.format(amount));
                    }
                    // Each entry's text is encrypted on its own with AESKEY and a 128-bit key
                    // length.
                    map.put("currency",EncrypterFactory.getAesEncrypter().encrypt(sb.toString(), AESKEY, 128));
                    result.add(map);
                });
            }
            resultMap.put(SUCCESS, Boolean.TRUE);
            resultMap.put(DATA,  result);
        } catch (Exception ex) {
            resultMap.put(SUCCESS, Boolean.FALSE);
            resultMap.put(MESSAGE, ex.getMessage());
        }
        return resultMap;
    }
    /**
     * Builds the DecimalFormat pattern for a precision. Zero or a negative value gives "###,###",
     * so 1234567 prints as 1,234,567. A precision of 2 gives "###,##0.00", so 0.5 prints as 0.50
     * and 1234.5 as 1,234.50.
     */
    private String decimalFormat(int amtprecision){
        if(amtprecision <= 0 ){
            return "###,###";
        }else {
            StringBuilder sb = new StringBuilder();
            sb.append("###,##0.");
            for(int i =0 ;i < amtprecision ;i++ ){
                sb.append('0');
            }
            return sb.toString();
        }
    }
    /**
     * 薪酬传Offer存证建单
     */
    @Override
    public Map<String, Object> addCandidateSalary( List<Map<String, Object>> list) {

        Map<String, Object> resultMap = new HashMap<>(3);
        try {
            // A null or empty list saves nothing and still reports success true.
            if (!SWCListUtils.isEmpty(list)) {
                SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candidatebill");
                // Bills are only collected inside the loop. If dealData throws for any map, the
                // single save below never runs and none of the bills are stored.
                List<DynamicObject> emptyCandidates = new ArrayList<>(list.size());
                list.stream().forEach(map -> {
                    DynamicObject emptyCandidate = helper.generateEmptyDynamicObject();
                    dealData(emptyCandidate, map);
                    emptyCandidates.add(emptyCandidate);
                });
                helper.save(emptyCandidates.toArray(new DynamicObject[0]));
            }
            resultMap.put(SUCCESS, Boolean.TRUE);
        } catch (Exception ex) {
            resultMap.put(SUCCESS, Boolean.FALSE);
            resultMap.put(MESSAGE, ex.getMessage());
        }
        return resultMap;
    }

    /**
     * Copies the header keys and both entry lists from one input map onto a new bill, which starts
     * with billstatus "A". The header fields are set before the code rule is asked for a number,
     * because that call receives the object.
     */
    private void dealData(DynamicObject emptyCandidate, Map<String, Object> data) {
        emptyCandidate.set("recruitmenttype", data.get("recruitmentType"));
        emptyCandidate.set("offercode", data.get("offerCode"));
        emptyCandidate.set("offerid", data.get("recruitId"));
        emptyCandidate.set("salarystructure", data.get("salaryStructureId"));
        emptyCandidate.set("currency", data.get("currencyId"));
        emptyCandidate.set("salarytype", data.get("salaryType"));
        emptyCandidate.set("billstatus", "A");
        String billNo = CodeRuleServiceHelper.getNumber("hcdm_candidatebill", emptyCandidate, null);
        if (StringUtils.isNotBlank(billNo)) {
            emptyCandidate.set("billno", billNo);
        } else {
            // Fallback number is the current time in whole seconds: 1700000000123 ms becomes
            // "1700000000".
            emptyCandidate.set("billno", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // Org and creator come from the current request context, not from the input map.
        emptyCandidate.set("org", RequestContext.get().getOrgId());
        emptyCandidate.set("creator", RequestContext.get().getCurrUserId());
        emptyCandidate.set("createtime", new Date());
        DynamicObjectCollection entry = emptyCandidate.getDynamicObjectCollection("entryentity");
        // Unchecked cast. If the map has no entryEntity key this list is null and the stream call
        // throws, which addCandidateSalary reports as a failure.
        List<Map<String, Object>> entryEntity = (List<Map<String, Object>>) data.get("entryEntity");
        entryEntity.stream().forEach(map -> {
            DynamicObject entity = new DynamicObject(entry.getDynamicObjectType());
            entity.set("standarditem", map.get("salarystditemId"));
            entity.set("currencyent", map.get("currencyentId"));
            entity.set("frequency", map.get("frequencyId"));
            entity.set("isSend", map.get("isSend"));
            entity.set("remark", map.get("remark"));
            entity.set("confirmedamount", map.get("confirmedamount"));
            entry.add(entity);
        });
        DynamicObjectCollection entryOffer = emptyCandidate.getDynamicObjectCollection("entryentityoffer");
        // Same handling for the offer entries: a missing entryEntityOffer key makes the call below
        // throw.
        List<Map<String, Object>> entryentityoffer = (List<Map<String, Object>>) data.get("entryEntityOffer");
        entryentityoffer.stream().forEach(map -> {
            DynamicObject entityOffer = new DynamicObject(entryOffer.getDynamicObjectType());
            entityOffer.set("standarditemoffer", map.get("salaryStdItemOfferId"));
            entityOffer.set("confirmedamountoffer", map.get("confirmedAmountOffer"));
            entryOffer.add(entityOffer);
        });
    }

    /**
     * Passes the map straight to the onboarding push service and returns its result unchanged.
     */
    @Override
    public Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
        return  OnBrdInfoPushToCandSetSalApplService.generateFullCandSetSalAppl(originDynamicObjectMap);
    }

    /**
     * 根据offerId查询候选人薪酬确认单据的币别
     * @param offerId offerId
     * @param list 薪酬标准项id
     * @return 对象
     */
    @Override
    public Map<String, Object> queryCandidateSalaryByOfferId(Long offerId, List<Long> list) {


        Map<String, Object> resultMap = new HashMap<>(3);
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            SWCDataServiceHelper service = new SWCDataServiceHelper("hcdm_candidatebill");
            // Same lookup and output as queryCandidateSalaryByOffer, except that the bill is
            // matched on offerid instead of offercode.
            QFilter qFilter = new QFilter("offerid", "=", offerId);
            qFilter.and(new QFilter("entryentityoffer.standarditemoffer.id", "in", list.toArray()));
            DynamicObject candidateBill = service.queryOne(
                    "id, currency,currency.number, entryentityoffer, entryentityoffer.standarditemoffer, entryentityoffer.standarditemoffer.id, entryentityoffer.confirmedamountoffer",
                    new QFilter[]{qFilter});
            if (!SWCObjectUtils.isEmpty(candidateBill)) {
                DynamicObjectCollection entryEntityOffer = candidateBill.getDynamicObjectCollection("entryentityoffer");
                DynamicObject currency = candidateBill.getDynamicObject("currency");
                entryEntityOffer.forEach( object -> {
                    StringBuilder sb = new StringBuilder();
                    Map<String, Object> map = new HashMap<>();
                    map.put("salarystditemoffid", object.getLong("standarditemoffer.id"));
                    if(!SWCObjectUtils.isEmpty(currency)) {
                        BigDecimal amount = object.getBigDecimal("confirmedamountoffer");
                        int amtprecision = currency.getInt("amtprecision");
                        amount = amount.setScale(amtprecision, BigDecimal.ROUND_HALF_DOWN);
                        DecimalFormat df = new DecimalFormat(decimalFormat(amtprecision));
                        sb.append(currency.get("name")).append(SPACE)
                                .append(currency.get("number")).append(SPACE)
                                .append(currency.get("sign"));
                        sb.append(df.format(amount));
                    }
                    map.put("currency",EncrypterFactory.getAesEncrypter().encrypt(sb.toString(), AESKEY, 128));
                    result.add(map);
                });
            }
            resultMap.put(SUCCESS, Boolean.TRUE);
            resultMap.put(DATA,  result);
        } catch (Exception ex) {
            resultMap.put(SUCCESS, Boolean.FALSE);
            resultMap.put(MESSAGE, ex.getMessage());
        }
        return resultMap;

    }


}
