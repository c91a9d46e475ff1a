/*
 * Runs a handful of assertion chains against one successful and one failed task result, printing
 * PASS or FAIL for each instead of stopping at the first failure. The success holds a plain text
 * row and a JSON row written by the shared mapper, and the failure records a
 * FileNotFoundException. The last two checks are written to fail, so the output shows what a
 * failure message looks like.
 */
package com.dorsadex.jnw.test.assertion.example;

import com.dorsadex.jnw.test.assertion.ObjectMapperFactory;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.JsonTaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import static com.dorsadex.jnw.test.assertion.ResultAssert.assertThat;

/**
 * Shows the library in use: checks on a successful and on a failed task result, printing what each gave.
 */
public class ResultAssertExample {

    public static void main(String[] args) {
        // Row 0 stores its values as text, while row 1 stores each value as the JSON its mapper
        // writes, so id becomes 2 and tags becomes the JSON array of x and y.
        TaskResult<TaskOutputData> success = new TaskResult<>(TaskStatus.SUCCESS, new TaskOutputData(List.of(
                new TaskOutputRow(Map.of("id", "1", "name", "alpha")),
                new JsonTaskOutputRow(ObjectMapperFactory.objectMapper(), Map.of("id", 2, "tags", List.of("x", "y"))))),
                null, Map.of("worker", "example"));
        TaskResult<TaskOutputData> failure = new TaskResult<>(TaskStatus.FAILED, null,
                new TaskError(new FileNotFoundException("input.csv")), Map.of());

        // The plain row holds the text "1", and the check is expected to pass against the integer
        // 1.
        check("plain row holds id 1", () -> assertThat(success).isSuccessful()
                .extractRowByIndex(0).containsEntry("id", 1).containsKeys("name"));
        check("JSON row holds tags [x, y]", () -> assertThat(success).isSuccessful()
                .extractRowByIndex(1).containsEntry("tags", new String[] {"x", "y"}));
        // Only row 1 has a tags column, so the extracted id column holds one value, read as the
        // Integer 2.
        check("typed id column is [2]", () -> assertThat(success).isSuccessful()
                .extractingRowsByColumnName("tags").extractingColumnByKey("id", Integer.class).containsExactly(2));
        check("failed with FileNotFoundException 'input.csv'", () -> assertThat(failure).isFailed()
                .hasError(FileNotFoundException.class, "input.csv"));
        check("failure is an IllegalStateException (wrong on purpose)", () -> assertThat(failure).isFailed()
                .isErrorInstanceOf(IllegalStateException.class));
        check("failed result is successful (wrong on purpose)", () -> assertThat(failure).isSuccessful());
    }

    /**
     * Catches only AssertionError, so any other exception thrown by a check ends main.
     */
    private static void check(String description, Runnable assertion) {
        try {
            assertion.run();
            System.out.println("PASS " + description);
        } catch (AssertionError e) {
            // Keeps the first three non-blank lines of the failure message, each on its own line
            // and indented by four spaces, and joins them starting from an empty string.
            System.out.println("FAIL " + description + ":" + e.getMessage().lines().filter(line -> !line.isBlank()).limit(3)
                    .map(line -> System.lineSeparator() + "    " + line).reduce("", String::concat));
        }
    }
}
