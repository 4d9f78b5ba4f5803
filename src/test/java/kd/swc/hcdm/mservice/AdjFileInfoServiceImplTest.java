/*
 * Exercises AdjFileInfoServiceImpl against the data helper: saving files and finding them by
 * employee, batches that wait for endOperate, disabling and abandoning, latest effective dates
 * from decision records, and refusal of the certificate call and of bad parameter lists. Each test
 * uses its own employee and file ids, so rows saved by one test do not meet another test's
 * queries.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

class AdjFileInfoServiceImplTest {

    final AdjFileInfoServiceImpl service = new AdjFileInfoServiceImpl();

    /**
     * Pairs alternating keys and values; an odd count of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Long> data(Map<String, Object> result) {
        return (List<Long>) result.get("data");
    }

    List<Long> filesOf(long employee) {
        return data(service.queryAdjFileBoByEmp(map("employee", employee)));
    }

    @Test
    void savedFilesAreFoundByEmployeeAndBatchesWaitForTheirEnd() {
        // The saved ids must equal the query result in the same order, which needs employee 101 to
        // have no other files.
        assertEquals(data(service.saveAdjFile(Arrays.asList(map("employee", 101L), map("employee", 101L)))), filesOf(101L));
        assertNull(data(service.saveAdjFile("b-102", false, Arrays.asList(map("employee", 102L)))));
        assertTrue(filesOf(102L).isEmpty());
        service.saveAdjFile("b-102", true, Arrays.asList(map("employee", 102L)));
        // Two files, because the row queued earlier is saved together with the closing call's row.
        assertEquals(2, filesOf(102L).size());
    }

    @Test
    void unableAndAbandonTakeFilesOutUnlessAnIdIsUnknown() {
        List<Long> ids = data(service.saveAdjFile(Collections.nCopies(3, map("employee", 103L))));
        service.unableAdjFile("u-103", true, Arrays.asList(map("id", ids.get(0))));
        service.abandonAdjFile("a-103", true, Arrays.asList(map("id", ids.get(1))));
        Map<String, Object> result = service.unableAdjFile("u2-103", true, Arrays.asList(map("id", ids.get(2)), map("id", 98765L)));
        assertEquals(false, result.get("success"));
        assertTrue(result.get("message").toString().contains("98765"));
        // Only the third file stays active: the first is disabled, the second abandoned, and the
        // third is left as it was because the unknown id 98765 fails its batch before the save.
        assertEquals(ids.subList(2, 3), filesOf(103L));
    }

    @Test
    void decisionsGiveTheLatestEffectiveDates() {
        long lateId = data(service.saveDecAdjRecord(Arrays.asList(map("adjfile", 104L, "standarditem", 21L, "effectivedate", new Date(2L))))).get(0);
        long item22Id = data(service.saveDecAdjData(Arrays.asList(map("adjfile", 104L, "effectivedate", new Date(1L),
            "items", Arrays.asList(map("standarditem", 21L), map("standarditem", 22L)))))).get(1);
        // File 104 has records at dates 2 and 1, so its maximum is date 2 with the id of the first
        // record saved.
        assertEquals(Arrays.asList(new Date(2L), lateId), service.getMaxDateByFileBOId(Collections.singleton(104L)).get(104L));
        Map<Long, List<Object>> byItem = service.getMaxDateByFileAndItemId(Collections.singletonMap(104L, new HashSet<>(Arrays.asList(21L, 22L)))).get(104L);
        // Item 22 has only the decision at date 1, so its entry holds that date and the id of the
        // second flattened record.
        assertEquals(Arrays.asList(new Date(1L), item22Id), byItem.get(22L));
    }

    @Test
    void licenceIsRefusedAndParamListsAreChecked() {
        assertTrue(assertThrows(KDBizException.class, () -> service.updateCertDetail("grp-1")).getMessage().contains("grp-1"));
        assertThrows(KDBizException.class, () -> service.saveAdjFile(null));
        assertThrows(KDBizException.class, () -> service.saveDecAdjRecord(Collections.nCopies(501, map())));
    }
}
