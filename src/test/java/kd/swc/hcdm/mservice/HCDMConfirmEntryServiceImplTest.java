/*
 * Tests consumerSaveMsg. A message whose msgcontent is a Base64 Java-serialized map holding
 * chgrecordId must confirm the application for the change record's bill. Null messages, empty
 * messages, unknown records and records without depemp must throw KDBizException.
 */
package kd.swc.hcdm.mservice;

import static kd.swc.hcdm.mservice.AdjFileInfoServiceImplTest.map;
import static kd.swc.hcdm.mservice.CandidateSalaryServiceImplTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.common.mservice.HRMServiceResult;

class HCDMConfirmEntryServiceImplTest {

    final HCDMConfirmEntryServiceImpl service = new HCDMConfirmEntryServiceImpl();

    HRMServiceResult consume(long recordId) {
        DynamicObject message = new DynamicObject(null);
        // The map is wrapped in a new HashMap so that the argument's static type is Serializable,
        // as serialize requires.
        message.set("msgcontent", Base64.getEncoder().encodeToString(SerializationUtils.serialize(new HashMap<>(map("chgrecordId", recordId)))));
        return service.consumerSaveMsg(message);
    }

    @Test
    void consumerSaveMsgConfirmsTheApplication() {
        save("hcdm_candsetsalappl", "onbrdbill", 801L, "billstatus", "A");
        assertTrue(consume(save("hpfs_chgrecord", "billid", 801L, "depemp", 9801L)).isSuccess());
        assertEquals(Arrays.asList("C", 9801L), Arrays.asList(applOf(801L).get("billstatus"), applOf(801L).get("depemp")));
    }

    @Test
    void consumerSaveMsgRejectsBadMessages() {
        assertThrows(KDBizException.class, () -> service.consumerSaveMsg(null));
        assertThrows(KDBizException.class, () -> service.consumerSaveMsg(new DynamicObject(null)));
        assertThrows(KDBizException.class, () -> consume(999999999L));
        long noPerson = save("hpfs_chgrecord", "billid", 802L);
        // A change record with no depemp must fail, and the error must name its bill, 802.
        assertTrue(assertThrows(KDBizException.class, () -> consume(noPerson)).getMessage().contains("802"));
    }
}
