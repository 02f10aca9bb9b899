package core2.maz.com.core2.managers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import core2.maz.com.core2.exception.CoreException;

/**
 * The app's one Jackson ObjectMapper (unknown JSON keys are skipped), and object to JSON text.
 */
public class JacksonHandler {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The object as JSON text, under its Jackson property names. */
    public static String createJson(Object object) throws CoreException {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new CoreException("-1", "Could not write JSON: " + e.getOriginalMessage());
        }
    }
}
