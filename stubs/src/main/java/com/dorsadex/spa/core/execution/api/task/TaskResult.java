// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.core.execution.api.task;

import java.util.Map;

/**
 * What a task returned: its status, its data on success, its error on failure, and metadata.
 *
 * @param <T> type of the data
 */
public class TaskResult<T> {
    private final TaskStatus status;
    private final T data;
    private final TaskError error;
    private final Map<String, Object> metadata;

    public TaskResult(TaskStatus status, T data, TaskError error, Map<String, Object> metadata) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.metadata = metadata;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public TaskError getError() {
        return error;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
