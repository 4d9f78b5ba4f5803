package kd.swc.hsbp.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.exception.KDBizException;

/** Stand-in for the salary base module's microservice dispatcher: IXxx of cloud/app is kd.{cloud}.{app}.mservice.XxxImpl. */
public class SWCMServiceUtils {

    public static Object invokeBizService(String cloud, String app, String service, String method, Object[] args) {
        try {
            Class<?> impl = Class.forName("kd." + cloud + "." + app + ".mservice." + service.substring(1) + "Impl");
            for (Method candidate : impl.getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(impl.newInstance(), args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new KDBizException(e.getCause().toString());
        } catch (ReflectiveOperationException e) {
            throw new KDBizException(e.toString());
        }
    }
}
