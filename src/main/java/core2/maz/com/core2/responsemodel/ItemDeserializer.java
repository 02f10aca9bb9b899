/*
 * Custom Jackson deserializer that turns a JSON array of one-key objects into a single map from
 * each key to its value as plain Java types. For example, [{"a":1},{"b":"x"}] becomes {a=1, b=x}.
 * The result is a HashMap, so the array order is not kept.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemDeserializer extends JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

        // This mapper is used only for the per-value conversion below.
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> fieldMaps = new HashMap<>();

        // Reads the whole current JSON value into a tree before iterating.
        JsonNode mainNode = jp.getCodec().readTree(jp);

        // Each array element is a single-field object; flatten them into one map
        for (Iterator<JsonNode> iter = mainNode.elements(); iter.hasNext(); ) {

            JsonNode next = iter.next();

            // Only the first field of each element is taken. An empty object makes next() throw
            // NoSuchElementException, and a repeated key overwrites the earlier value.
            Map.Entry<String, JsonNode> entry = next.fields().next();

            // Converting to Object.class yields a Map, List, String, Number, Boolean or null, so
            // nested values stay untyped.
            fieldMaps.put(entry.getKey(), mapper.convertValue(entry.getValue(), Object.class));
        }
        return fieldMaps;
    }
}
