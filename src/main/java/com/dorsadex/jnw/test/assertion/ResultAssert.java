package com.dorsadex.jnw.test.assertion;

import com.dorsadex.jnw.test.assertion.failed.FailedTaskResultAssert;
import com.dorsadex.jnw.test.assertion.successful.ListRowsAssert;
import com.dorsadex.jnw.test.assertion.successful.SuccessfulTaskResultAssert;
import com.dorsadex.jnw.test.assertion.successful.row.TaskOutputRowAssert;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.assertj.core.api.AbstractObjectAssert;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.MapAssert;

/**
 * Entry point for task result assertions; the static overloads pick the matching assert type by
 * argument type.
 */
public class ResultAssert extends AbstractObjectAssert<ResultAssert, TaskResult<TaskOutputData>> {

    public ResultAssert(TaskResult<TaskOutputData> actual) {
        super(actual, ResultAssert.class);
    }

    public static ResultAssert assertThat(TaskResult<TaskOutputData> actual) {
        return new ResultAssert(actual);
    }

    public static SuccessfulTaskResultAssert assertThat(TaskOutputData taskOutputData) {
        return new SuccessfulTaskResultAssert(taskOutputData);
    }

    public static TaskOutputRowAssert assertThat(TaskOutputRow taskOutputRow) {
        return new TaskOutputRowAssert(taskOutputRow);
    }

    public static ListRowsAssert assertThat(List<TaskOutputRow> rows) {
        return new ListRowsAssert(rows);
    }

    public static FailedTaskResultAssert assertThat(TaskError taskError) {
        return new FailedTaskResultAssert(taskError);
    }

    /**
     * Verifies that the actual task result has status {@link TaskStatus#SUCCESS}.
     *
     * @return successful task result assert
     */
    public SuccessfulTaskResultAssert isSuccessful() {
        // A non-success result fails with the task error's message and stack trace instead of a
        // bare status mismatch, so the real cause shows in the test output.
        if (actual.getStatus() != TaskStatus.SUCCESS) {
            // This needs a non-null error on the result; a null error would throw
            // NullPointerException while the factory builds the message.
            throwAssertionError(new TaskErrorFactory(actual.getError()));
        }

        // Data may be null here; later checks in the returned assert report that case.
        return new SuccessfulTaskResultAssert(actual.getData());
    }

    /**
     * Verifies that the actual task result has status {@link TaskStatus#FAILED}.
     *
     * @return failed task result assert
     */
    public FailedTaskResultAssert isFailed() {
        // Unlike isSuccessful, a mismatch here reports only the two statuses, not the error
        // details.
        Assertions.assertThat(actual.getStatus()).isEqualTo(TaskStatus.FAILED);
        return new FailedTaskResultAssert(actual.getError());
    }

    /**
     * Verifies that the actual task result has metadata equals to given metadata.
     *
     * @param metadata metadata
     * @return result assert
     */
    public ResultAssert isMetadataEqualTo(Map<String, Object> metadata) {
        // The null check on the result comes first so the metadata access that follows cannot
        // throw NullPointerException.
        Assertions.assertThat(actual).isNotNull();
        // This is an equals comparison on the whole map, so extra or missing keys both fail.
        Assertions.assertThat(actual.getMetadata())
                .isNotNull()
                .isEqualTo(metadata);
        return this;
    }

    /**
     * Verifies that the actual task result has all metadata entries satisfy requirement.
     *
     * @param consumer requirement to check
     * @return result assert
     */
    public ResultAssert allMetadataSatisfy(BiConsumer<String, Object> consumer) {
        Assertions.assertThat(actual).isNotNull();
        // An empty metadata map passes, because allSatisfy holds for zero entries.
        Assertions.assertThat(actual.getMetadata())
                .isNotNull()
                .allSatisfy(consumer);
        return this;
    }

    /**
     * Verifies that the actual task result has any metadata entries satisfy requirement.
     *
     * @param consumer requirement to check
     * @return result assert
     */
    public ResultAssert anyMetadataSatisfy(BiConsumer<String, Object> consumer) {
        Assertions.assertThat(actual).isNotNull();
        // An empty metadata map fails, because no entry can satisfy the requirement.
        Assertions.assertThat(actual.getMetadata())
                .isNotNull()
                .anySatisfy(consumer);
        return this;
    }

    /**
     * Verifies that the actual task result has no metadata entries satisfy requirement.
     *
     * @param consumer requirement to check
     * @return result assert
     */
    public ResultAssert noMetadataSatisfy(BiConsumer<String, Object> consumer) {
        Assertions.assertThat(actual).isNotNull();
        // An empty metadata map passes.
        Assertions.assertThat(actual.getMetadata())
                .isNotNull()
                .noneSatisfy(consumer);
        return this;
    }

    /**
     * Turns the actual metadata map of task result into assert.
     *
     * @param consumer requirement to check
     * @return result assert
     */
    public ResultAssert metaAsMap(Consumer<MapAssert<String, Object>> consumer) {
        Assertions.assertThat(actual).isNotNull();
        // Metadata is not null-checked here, so the consumer gets a map assert over a possibly
        // null map and decides what to check.
        consumer.accept(new MapAssert<>(actual.getMetadata()));
        return this;
    }
}
