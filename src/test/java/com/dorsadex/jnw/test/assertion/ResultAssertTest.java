/*
 * Checks the entry point that wraps a whole task result, using one success and one failure built
 * once as constants. The success is run through a status check that hands on to its rows, and the
 * failure through one that hands on to its error. The tests also cover the failure text shown when
 * the status is wrong, and the checks on the metadata map. Each negative case runs its chain
 * inside assertThatThrownBy and expects an AssertionError whose text names what was missing.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.List;
import java.util.Map;

import org.assertj.core.api.Assertions;
import org.junit.jupiter.api.Test;

import static com.dorsadex.jnw.test.assertion.ResultAssert.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class ResultAssertTest {
    private static final TaskOutputRow ROW = new TaskOutputRow(Map.of("id", "1"));
    /**
     * SUCCESS carries two metadata entries, and attempt is the only value equal to the integer 2,
     * which the passing anyMetadataSatisfy and the failing noMetadataSatisfy below both depend on.
     */
    private static final TaskResult<TaskOutputData> SUCCESS = new TaskResult<>(TaskStatus.SUCCESS,
            new TaskOutputData(List.of(ROW)), null, Map.of("worker", "w1", "attempt", 2));
    private static final TaskResult<TaskOutputData> FAILED = new TaskResult<>(TaskStatus.FAILED, null,
            new TaskError(new IllegalStateException("boom")), Map.of());

    @Test
    void statusChecksPassTheMatchingStatusAndHandOnItsPart() {
        assertThat(SUCCESS).isSuccessful().containsExactlyOutputRows(ROW);
        assertThat(FAILED).isFailed().hasMessage("boom");
        // Calling isFailed on a success must fail, and the message is expected to name the FAILED
        // status it wanted.
        assertThatThrownBy(() -> assertThat(SUCCESS).isFailed())
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("FAILED");
    }

    @Test
    void isSuccessfulOnFailedResultShowsTheErrorMessageAndStackTrace() {
        // The exception inside FAILED was created while this class's static fields were set up, so
        // its recorded stack trace holds a frame "at" this class's name, and the failure text is
        // expected to include that trace.
        assertThatThrownBy(() -> assertThat(FAILED).isSuccessful())
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("java.lang.IllegalStateException: boom")
                .hasMessageContaining("at " + ResultAssertTest.class.getName());
    }

    @Test
    void metadataChecks() {
        assertThat(SUCCESS).isMetadataEqualTo(Map.of("worker", "w1", "attempt", 2))
                .allMetadataSatisfy((key, value) -> Assertions.assertThat(value).isNotNull())
                .anyMetadataSatisfy((key, value) -> Assertions.assertThat(value).isEqualTo(2))
                .noMetadataSatisfy((key, value) -> Assertions.assertThat(key).isEqualTo("host"))
                .metaAsMap(metadata -> metadata.containsEntry("worker", "w1"));
        // isMetadataEqualTo compares the whole map, so a map without attempt fails and the message
        // names the missing key.
        assertThatThrownBy(() -> assertThat(SUCCESS).isMetadataEqualTo(Map.of("worker", "w1")))
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("attempt");
        // noMetadataSatisfy fails as soon as one value, here attempt's 2, passes the given check.
        assertThatThrownBy(() -> assertThat(SUCCESS).noMetadataSatisfy((key, value) -> Assertions.assertThat(value).isEqualTo(2)))
                .isInstanceOf(AssertionError.class);
    }
}
