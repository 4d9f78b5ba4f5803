package kd.swc.hcdm.mservice;

import static kd.swc.hcdm.mservice.AdjFileInfoServiceImplTest.map;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.HashMap;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

class HCDMConfirmEntryServiceImplTest {

    static HRMServiceResult consume(DynamicObject message) {
        return (HRMServiceResult) SWCMServiceUtils.invokeBizService("swc", "hcdm", "IHCDMConfirmEntryService",
            "consumerSaveMsg", new Object[] {message});
    }

    static long save(String entity, Object... keysAndValues) {
        DynamicObject object = new SWCDataServiceHelper(entity).generateEmptyDynamicObject();
        map(keysAndValues).forEach(object::set);
        new SWCDataServiceHelper(entity).save(new DynamicObject[] {object});
        return object.getLong("id");
    }

    static DynamicObject message(long recordId) {
        DynamicObject message = new DynamicObject(null);
        message.set("msgcontent", Base64.getEncoder().encodeToString(SerializationUtils.serialize(new HashMap<>(map("chgrecordId", recordId)))));
        return message;
    }

    @Test
    void consumerSaveMsgConfirmsTheApplication() {
        save("hcdm_candsetsalappl", "onbrdbill", 801L, "billstatus", "A");
        assertTrue(consume(message(save("hpfs_chgrecord", "billid", 801L, "depemp", 9801L))).isSuccess());
        DynamicObject appl = new SWCDataServiceHelper("hcdm_candsetsalappl").queryOne("id", new QFilter[] {new QFilter("onbrdbill", "=", 801L)});
        assertEquals("C", appl.get("billstatus"));
        assertEquals(9801L, appl.get("depemp"));
    }

    @Test
    void consumerSaveMsgRejectsBadMessages() {
        assertThrows(KDBizException.class, () -> consume(null));
        assertThrows(KDBizException.class, () -> consume(new DynamicObject(null)));
        assertTrue(assertThrows(KDBizException.class, () -> consume(message(999999999L))).getMessage().contains("not success"));
        DynamicObject noPerson = message(save("hpfs_chgrecord", "billid", 802L));
        assertTrue(assertThrows(KDBizException.class, () -> consume(noPerson)).getMessage().contains("802"));
        DynamicObject noAppl = message(save("hpfs_chgrecord", "billid", 803L, "depemp", 9803L));
        assertTrue(assertThrows(KDBizException.class, () -> consume(noAppl)).getMessage().contains("803"));
    }
}
