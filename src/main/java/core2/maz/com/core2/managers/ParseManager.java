package core2.maz.com.core2.managers;

import java.io.IOException;

import core2.maz.com.core2.exception.CoreException;

/**
 * Turns server JSON into the app's models and request models into JSON (Jackson, through
 * JacksonHandler's mapper).
 */
public class ParseManager {

    /**
     * Parses json into a cls. An empty or unreadable answer throws CoreException with code "-1".
     */
    public static <T> T prepareWebServiceResponseObject(Class<T> cls, String json) throws CoreException {
        if (json == null || json.trim().isEmpty()) {
            throw new CoreException("-1", "Empty response");
        }
        try {
            return JacksonHandler.MAPPER.readValue(json, cls);
        } catch (IOException e) {
            throw new CoreException("-1", "Could not read " + cls.getSimpleName() + ": " + e.getMessage());
        }
    }

    /** The request body as JSON text. */
    public static String prepareJsonRequest(Object request) throws CoreException {
        return JacksonHandler.createJson(request);
    }
}
