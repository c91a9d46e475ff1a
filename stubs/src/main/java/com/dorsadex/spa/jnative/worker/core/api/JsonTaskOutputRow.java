// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.jnative.worker.core.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Output row whose values are stored as the JSON text that its mapper writes.
 */
public class JsonTaskOutputRow extends TaskOutputRow {
    private final ObjectMapper objectMapper;

    public JsonTaskOutputRow(ObjectMapper objectMapper, Map<String, Object> values) {
        super(toJson(objectMapper, values));
        this.objectMapper = objectMapper;
    }

    private static Map<String, String> toJson(ObjectMapper objectMapper, Map<String, Object> values) {
        Map<String, String> data = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            try {
                data.put(key, objectMapper.writeValueAsString(value));
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("Unable to write column '%s' as JSON".formatted(key), e);
            }
        });
        return data;
    }
}
