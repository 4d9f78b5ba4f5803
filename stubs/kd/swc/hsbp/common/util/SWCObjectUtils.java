package kd.swc.hsbp.common.util;

/** Stand-in for the salary base module's object utilities, handed on to commons-lang3. */
public class SWCObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
