/*
 * Declares a service that takes one queued message object and answers with an HRMServiceResult.
 */
package kd.swc.hcdm.mservice.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.mservice.HRMServiceResult;

public interface IHCDMConfirmEntryService {

    HRMServiceResult consumerSaveMsg(DynamicObject paraDyn);
}
