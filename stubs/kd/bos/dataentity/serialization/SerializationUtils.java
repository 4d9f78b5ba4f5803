package kd.bos.dataentity.serialization;

import java.util.Base64;

/** Stand-in for the platform's serialization: Java deserialization of Base64 text, handed on to commons-lang3. */
public class SerializationUtils {

    public static Object deSerializeFromBase64(String text) {
        return org.apache.commons.lang3.SerializationUtils.deserialize(Base64.getDecoder().decode(text));
    }
}
