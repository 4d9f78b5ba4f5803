package kd.swc.hsbp.business.servicehelper;

import kd.bos.exception.KDBizException;

/** Stand-in for the salary base module's licence helper: the licence service isn't here, so it always refuses. */
public class SWCCertCommonHelper {

    public static void updateCertDetail(String groupId) {
        throw new KDBizException("the licence service refused licence group " + groupId);
    }
}
