/*
 * Builds an AssertJ failure message from a task error, putting its message and stack trace on
 * separate lines.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.spa.core.execution.api.task.TaskError;

import org.assertj.core.error.BasicErrorMessageFactory;

class TaskErrorFactory extends BasicErrorMessageFactory {

    TaskErrorFactory(TaskError error) {
        // Each %n becomes the platform line separator, so the message begins on a fresh line.
        super("%n%s%n%s",
                error.getMessage(),
                error.getStackTrace()
        );
    }
}
