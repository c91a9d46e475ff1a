// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.jnative.worker.core.api;

import java.util.List;

/**
 * Output of a successful task: its rows.
 */
public class TaskOutputData {
    private final List<TaskOutputRow> data;

    public TaskOutputData(List<TaskOutputRow> data) {
        this.data = data;
    }

    public List<TaskOutputRow> getData() {
        return data;
    }
}
