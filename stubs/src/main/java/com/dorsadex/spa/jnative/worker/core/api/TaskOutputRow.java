// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.jnative.worker.core.api;

import java.util.Map;
import java.util.Objects;

/**
 * One output row: column names to values as text. Rows are equal when their data is.
 */
public class TaskOutputRow {
    private final Map<String, String> data;

    public TaskOutputRow(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TaskOutputRow other && Objects.equals(data, other.getData());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
