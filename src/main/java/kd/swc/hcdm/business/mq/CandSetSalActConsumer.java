/*
 * Declares a class in the message-queue package that has no fields or methods.
 */
package kd.swc.hcdm.business.mq;

public class CandSetSalActConsumer {
}
