/*
 * Exposes salary adjustment file operations as a service, handing each call to a newly created
 * helper: saving files and decision adjustment data or records, querying by employee, updating
 * certificate detail, finding maximum dates, and disabling or abandoning files. Every save method
 * first runs checkParamList, which rejects a null list or one larger than BATCH_SIZE_MAX before
 * any helper exists. The query, max-date, unable and abandon methods pass their input on
 * unchecked. No state is kept between calls apart from the static limit.
 */
package kd.swc.hcdm.mservice;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.exception.KDBizException;
import kd.swc.hcdm.business.salaryadjfile.AdjFileInfoServiceHelper;
import kd.swc.hcdm.business.salaryadjfile.AdjFileQueryServiceHelper;
import kd.swc.hcdm.business.salaryadjfile.DecAdjInfoServiceHelper;
import kd.swc.hcdm.mservice.api.IAdjFileInfoService;
import kd.swc.hsbp.business.servicehelper.SWCCertCommonHelper;

/**
 * 提供对外方法
 */
public class AdjFileInfoServiceImpl implements IAdjFileInfoService {

    /**
     * Inclusive upper bound on list size for the save methods: a list of exactly 500 maps passes,
     * and 501 is rejected.
     */
    private static final int BATCH_SIZE_MAX = 500;

    @Override
    public Map<String, Object> saveAdjFile(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {

        // Validation comes before the helper is built, so a null or oversized list fails with
        // KDBizException and the helper never sees it.
        this.checkParamList(paramsList);
        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();
        return adjFileInfoServiceHelper.saveAdjFile(uuid, endOperate, paramsList);
    }

    @Override
    public Map<String, Object> saveAdjFile(List<Map<String, Object>> paramsList) {

        this.checkParamList(paramsList);
        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();
        return adjFileInfoServiceHelper.saveAdjFile(paramsList);
    }


    @Override
    public Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param) {
        return AdjFileQueryServiceHelper.queryAdjFileBoByEmp(param);
    }

    @Override
    public void updateCertDetail(String groupId) {
        SWCCertCommonHelper.updateCertDetail(groupId);
    }


    @Override
    public Map<String, Object> saveDecAdjData(List<Map<String, Object>> paramsList) {
        this.checkParamList(paramsList);
        DecAdjInfoServiceHelper serviceHelper = new DecAdjInfoServiceHelper();
        return serviceHelper.saveDecAdjData(paramsList);
    }

    @Override
    public Map<Long, List<Object>> getMaxDateByFileBOId(Set<Long> fileBOIds) {
        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();
        return adjFileInfoServiceHelper.getMaxDateByFileBOId(fileBOIds);
    }

    @Override
    public Map<Long, Map<Long, List<Object>>> getMaxDateByFileAndItemId(Map<Long, Set<Long>> fileItemIdMap) {

        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();
        return adjFileInfoServiceHelper.getMaxDateByFileAndItemId(fileItemIdMap);
    }


    /**
     * Unlike the save methods, this runs no checkParamList, so a null list or one with more than
     * 500 entries reaches the helper as given.
     */
    @Override
    public Map<String, Object> unableAdjFile(String uuid, boolean endOperate,
        List<Map<String, Object>> paramsList) {

        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();

        return adjFileInfoServiceHelper.unableAdjFile(uuid, endOperate, paramsList);
    }

    /**
     * Also skips checkParamList and passes uuid, endOperate and the list straight through.
     */
    @Override
    public Map<String, Object> abandonAdjFile(String uuid, boolean endOperate,
        List<Map<String, Object>> paramsList) {
        AdjFileInfoServiceHelper adjFileInfoServiceHelper = new AdjFileInfoServiceHelper();
        return adjFileInfoServiceHelper.abandonAdjFile(uuid, endOperate, paramsList);
    }

    @Override
    public Map<String, Object> saveBatchDecAdjData(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        this.checkParamList(paramsList);
        DecAdjInfoServiceHelper serviceHelper = new DecAdjInfoServiceHelper();
        return serviceHelper.saveBatchDecAdjData(uuid, endOperate, paramsList);
    }

    @Override
    public Map<String, Object> saveDecAdjRecord(List<Map<String, Object>> paramsList) {
        this.checkParamList(paramsList);
        DecAdjInfoServiceHelper serviceHelper = new DecAdjInfoServiceHelper();
        return serviceHelper.saveDecAdjRecord(paramsList);
    }

    @Override
    public Map<String, Object> saveBatchDecAdjRecord(String uuid, boolean endOperate, List<Map<String, Object>> paramsList) {
        this.checkParamList(paramsList);
        DecAdjInfoServiceHelper serviceHelper = new DecAdjInfoServiceHelper();
        return serviceHelper.saveBatchDecAdjRecord(uuid, endOperate, paramsList);
    }


    /**
     * An empty list passes; only null and a size above BATCH_SIZE_MAX are rejected, and in each
     * case a KDBizException is raised.
     */
    private void checkParamList(List<Map<String, Object>> paramsList) {
        if (null == paramsList) {
            throw new KDBizException("input data is null");
        }
        if (paramsList.size() > BATCH_SIZE_MAX) {
            throw new KDBizException("the amount of input data is greater than the upper limit " + BATCH_SIZE_MAX);
        }
    }
}
