package kd.bos.orm.util;

/** Stand-in for the platform ORM's string utilities, handed on to commons-lang3. */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
