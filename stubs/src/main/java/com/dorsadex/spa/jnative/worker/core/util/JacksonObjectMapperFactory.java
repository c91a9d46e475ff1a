// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.jnative.worker.core.util;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Builds the worker's Jackson mapper.
 */
public final class JacksonObjectMapperFactory {
    private JacksonObjectMapperFactory() {
    }

    public static ObjectMapper createObjectMapper() {
        return new ObjectMapper();
    }
}
