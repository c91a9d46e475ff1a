package com.dorsadex.jnw.test.assertion;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.spa.jnative.worker.core.util.JacksonObjectMapperFactory;

/**
 * Holds one mapper built by the worker core factory, so test conversions use the same Jackson
 * setup as that factory produces.
 */
public class ObjectMapperFactory {
    private static final ObjectMapper OBJECT_MAPPER = JacksonObjectMapperFactory.createObjectMapper();

    /**
     * Only static access is intended, so no instances are created.
     */
    private ObjectMapperFactory() {
    }

    /**
     * Provides singleton ObjectMapper instance for test needs.
     *
     * @return shared object mapper
     */
    public static ObjectMapper objectMapper() {
        return OBJECT_MAPPER;
    }
}
