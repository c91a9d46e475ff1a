// Stand-in for the worker core's API (not served by any registry): only what the assertion library reads.
package com.dorsadex.spa.core.execution.api.task;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

/**
 * Error recorded for a failed task: the error's class name, its message and its stack trace as text.
 */
public class TaskError {
    private final String errorClassName;
    private final String message;
    private final String stackTrace;

    public TaskError(String errorClassName, String message, String stackTrace) {
        this.errorClassName = errorClassName;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    /**
     * Records a thrown error: its class name, its toString() as message and its printed stack trace.
     *
     * @param throwable the error that the task threw
     */
    public TaskError(Throwable throwable) {
        this(throwable.getClass().getName(), throwable.toString(), printStackTrace(throwable));
    }

    public String getErrorClassName() {
        return errorClassName;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    /**
     * Tells whether the recorded error class is the given type or a subclass of it.
     *
     * @param type type to check against
     * @return false also when the recorded class name loads no class
     */
    public boolean is(Class<? extends Throwable> type) {
        try {
            return type.isAssignableFrom(Class.forName(errorClassName, false, TaskError.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TaskError other
                && Objects.equals(errorClassName, other.errorClassName)
                && Objects.equals(message, other.message)
                && Objects.equals(stackTrace, other.stackTrace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorClassName, message, stackTrace);
    }

    private static String printStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
