package kd.bos.dataentity.resource;

/** Stand-in for the platform's language resources: only the default language exists here. */
public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
