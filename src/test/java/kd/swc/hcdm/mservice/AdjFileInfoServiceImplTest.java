package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.swc.hsbp.common.util.SWCMServiceUtils;

class AdjFileInfoServiceImplTest {

    static <T> T call(String method, Object... args) {
        return (T) SWCMServiceUtils.invokeBizService("swc", "hcdm", "IAdjFileInfoService", method, args);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Long> data(Object result) {
        return (List<Long>) ((Map<?, ?>) result).get("data");
    }

    static List<Long> filesOf(long employee) {
        return data(call("queryAdjFileBoByEmp", map("employee", employee)));
    }

    @Test
    void savedFilesAreFoundByEmployeeAndBatchesWaitForTheirEnd() {
        assertEquals(data(call("saveAdjFile", Arrays.asList(map("employee", 101L), map("employee", 101L)))), filesOf(101L));
        assertNull(data(call("saveAdjFile", "b-102", false, Arrays.asList(map("employee", 102L)))));
        assertTrue(filesOf(102L).isEmpty());
        call("saveAdjFile", "b-102", true, Arrays.asList(map("employee", 102L)));
        assertEquals(2, filesOf(102L).size());
    }

    @Test
    void unableAndAbandonTakeFilesOutUnlessAnIdIsUnknown() {
        List<Long> ids = data(call("saveAdjFile", Collections.nCopies(3, map("employee", 103L))));
        call("unableAdjFile", "u-103", true, Arrays.asList(map("id", ids.get(0))));
        call("abandonAdjFile", "a-103", true, Arrays.asList(map("id", ids.get(1))));
        assertEquals(ids.subList(2, 3), filesOf(103L));
        Map<?, ?> result = call("unableAdjFile", "u2-103", true, Arrays.asList(map("id", ids.get(2)), map("id", 98765L)));
        assertEquals(false, result.get("success"));
        assertTrue(result.get("message").toString().contains("98765"));
        assertEquals(ids.subList(2, 3), filesOf(103L));
    }

    @Test
    void decisionsGiveTheLatestEffectiveDates() {
        Date early = new Date(1000L);
        Date late = new Date(2000L);
        long lateId = data(call("saveDecAdjRecord", Arrays.asList(map("adjfile", 104L, "standarditem", 21L, "effectivedate", late)))).get(0);
        long item22Id = data(call("saveDecAdjData", Arrays.asList(map("adjfile", 104L, "effectivedate", early,
            "items", Arrays.asList(map("standarditem", 21L), map("standarditem", 22L)))))).get(1);
        assertEquals(Collections.singletonMap(104L, Arrays.asList(late, lateId)), call("getMaxDateByFileBOId", Collections.singleton(104L)));
        Map<Long, Map<Long, List<Object>>> byItem = call("getMaxDateByFileAndItemId",
            Collections.singletonMap(104L, new HashSet<>(Arrays.asList(21L, 22L))));
        assertEquals(Arrays.asList(late, lateId), byItem.get(104L).get(21L));
        assertEquals(Arrays.asList(early, item22Id), byItem.get(104L).get(22L));
    }

    @Test
    void batchDecisionsAreSavedOnTheLastCall() {
        Map<String, Object> record = map("adjfile", 105L, "standarditem", 31L, "effectivedate", new Date(5L));
        call("saveBatchDecAdjRecord", "r-105", false, Arrays.asList(record));
        assertEquals(Collections.emptyMap(), call("getMaxDateByFileBOId", Collections.singleton(105L)));
        assertEquals(2, data(call("saveBatchDecAdjRecord", "r-105", true, Arrays.asList(record))).size());
        call("saveBatchDecAdjData", "d-105", true, Arrays.asList(map("adjfile", 105L, "effectivedate", new Date(9L),
            "items", Arrays.asList(map("standarditem", 31L)))));
        assertEquals(new Date(9L), ((Map<Long, List<?>>) call("getMaxDateByFileBOId", Collections.singleton(105L))).get(105L).get(0));
    }

    @Test
    void licenceIsRefusedAndParamListsAreChecked() {
        assertTrue(assertThrows(KDBizException.class, () -> call("updateCertDetail", "grp-1")).getMessage().contains("grp-1"));
        assertThrows(KDBizException.class, () -> call("saveAdjFile", (Object) null));
        assertThrows(KDBizException.class, () -> call("saveDecAdjRecord", Collections.nCopies(501, map())));
    }
}
