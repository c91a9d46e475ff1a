/*
 * Public entry point for asserting on one task output row. Size and emptiness checks come from
 * AbstractRowAssert, while value and entry checks are forwarded to a strategy chosen by the row's
 * type, JSON or plain text. The strategy is built in the constructor with the mapper found on the
 * row and can be rebuilt with another mapper. Every forwarded call returns this assertion for
 * chaining.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Map;
import java.util.Objects;

import org.assertj.core.api.Assertions;
import org.assertj.core.api.MapAssert;
import org.assertj.core.api.ObjectAssert;
import org.assertj.core.api.StringAssert;
import org.assertj.core.internal.ErrorMessages;

public class TaskOutputRowAssert
        extends AbstractRowAssert<TaskOutputRowAssert> implements MapBasedRowAssert<TaskOutputRowAssert>
{
    private final Map<String, String> actualMap;
    /**
     * Not final because withObjectMapper swaps in a new strategy.
     */
    private MapBasedRowAssert<TaskOutputRowAssert> rowMapBasedAssert;

    public TaskOutputRowAssert(TaskOutputRow actual)
    {
        super(actual, TaskOutputRowAssert.class);
        // Rejects a row with null data before any check runs; the super constructor has already
        // stored the row.
        Assertions.assertThat(actual.getData()).isNotNull();
        this.actualMap = actual.getData();

        rowMapBasedAssert = AssertUtilsFactory.getMapBasedRowAssert(new TaskOutputRowAccess(actual), this);
    }

    /**
     * Affects only checks called after it, since earlier calls used the previous strategy. The
     * strategy type is chosen again from the same row.
     */
    public TaskOutputRowAssert withObjectMapper(ObjectMapper objectMapper)
    {
        this.rowMapBasedAssert = AssertUtilsFactory
                .getMapBasedRowAssert(new TaskOutputRowAccess(this.actual, objectMapper), this);
        return this;
    }

    /**
     * Returns the raw column text for string assertions, with no JSON parsing; a missing key fails
     * first.
     */
    public StringAssert hasValue(String key)
    {
        Assertions.assertThat(actualMap).containsKey(key);
        return new StringAssert(actualMap.get(key));
    }

    @SafeVarargs
    @Override
    public final TaskOutputRowAssert contains(Map.Entry<String, Object>... entries)
    {
        // Guards against a null varargs array before delegating, using AssertJ's standard message.
        Objects.requireNonNull(entries, ErrorMessages.arrayIsNull());
        return rowMapBasedAssert.contains(entries);
    }

    @Override
    public TaskOutputRowAssert containsEntry(String key, Object value)
    {
        return rowMapBasedAssert.containsEntry(key, value);
    }

    @Override
    public TaskOutputRowAssert containsAllEntriesOf(Map<String, Object> other)
    {
        return rowMapBasedAssert.containsAllEntriesOf(other);
    }

    @SafeVarargs
    @Override
    public final TaskOutputRowAssert doesNotContain(Map.Entry<String, Object>... entries)
    {
        Objects.requireNonNull(entries, ErrorMessages.arrayIsNull());
        return rowMapBasedAssert.doesNotContain(entries);
    }

    @Override
    public TaskOutputRowAssert doesNotContainEntry(String key, Object value)
    {
        return rowMapBasedAssert.doesNotContainEntry(key, value);
    }

    @Override
    public TaskOutputRowAssert containsValue(Object value)
    {
        return rowMapBasedAssert.containsValue(value);
    }

    @Override
    public TaskOutputRowAssert containsValues(Object... values)
    {
        return rowMapBasedAssert.containsValues(values);
    }

    @Override
    public TaskOutputRowAssert doesNotContainValue(Object value)
    {
        return rowMapBasedAssert.doesNotContainValue(value);
    }

    @Override
    public MapAssert<String, String> asMap()
    {
        // Reads the stored map directly, so key checks behave the same for JSON rows and text
        // rows.
        return new MapAssert<>(actualMap);
    }

    @Override
    public <T> ObjectAssert<T> hasValue(String key, Class<T> clazz)
    {
        // For text rows this always throws IllegalStateException; for JSON rows it parses the
        // column into clazz.
        return rowMapBasedAssert.hasValue(key, clazz);
    }

    @Override
    public TaskOutputRowAssert getAssertInstance()
    {
        return this;
    }
}
