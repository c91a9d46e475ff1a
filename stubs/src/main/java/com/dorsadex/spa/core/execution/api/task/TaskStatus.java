// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.core.execution.api.task;

/**
 * Final status of a task.
 */
public enum TaskStatus {
    SUCCESS,
    FAILED
}
