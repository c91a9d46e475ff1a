package com.dorsadex.jnw.test.assertion.successful;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.assertion.successful.row.TaskOutputRowAccess;
import com.dorsadex.jnw.test.assertion.successful.row.TaskOutputRowAssert;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.assertj.core.api.AbstractObjectAssert;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.EnumerableAssert;
import org.assertj.core.api.ListAssert;

/**
 * Wraps the output data and sends list-style checks to its rows through asListOfRows.
 */
public class SuccessfulTaskResultAssert extends AbstractObjectAssert<SuccessfulTaskResultAssert, TaskOutputData> implements EnumerableAssert<SuccessfulTaskResultAssert, TaskOutputRow> {

    private Comparator<? super TaskOutputRow> elementComparator;

    public SuccessfulTaskResultAssert(TaskOutputData taskOutputData) {
        super(taskOutputData, SuccessfulTaskResultAssert.class);
    }

    /**
     * Proxy for {@link ListAssert#contains(Object[])}.
     *
     * @return current assert instance
     */
    public SuccessfulTaskResultAssert containsOutputRows(TaskOutputRow... value) {
        // All row checks first need non-null output data and a non-null row list; an empty list is
        // not rejected here.
        actualRowsAreNotNull()
                .contains(value);
        return this;
    }

    /**
     * Proxy for {@link ListAssert#containsExactly(Object[])}.
     *
     * @return current assert instance
     */
    public SuccessfulTaskResultAssert containsExactlyOutputRows(TaskOutputRow... rows) {
        actualRowsAreNotNull()
                .containsExactly(rows);
        return this;
    }

    /**
     * Proxy for {@link ListAssert#doesNotContain(Object[])}.
     *
     * @return current assert instance
     */
    public SuccessfulTaskResultAssert doesNotContainOutputRows(TaskOutputRow... value) {
        actualRowsAreNotNull()
                .doesNotContain(value);
        return this;
    }

    /**
     * Extract row by index and turn into assert.
     *
     * @return result row assert
     */
    public TaskOutputRowAssert extractRowByIndex(int index) {
        // Checks that index is in range before get, so an out-of-range index fails as an assertion
        // rather than throwing IndexOutOfBoundsException; a negative index is not caught.
        actualRowsAreNotNull()
                .hasSizeGreaterThanOrEqualTo(index + 1);

        return new TaskOutputRowAssert(this.actual.getData().get(index));
    }

    /**
     * Verifies that all rows satisfies given requirement.
     *
     * @param requirements requirements to satisfy
     * @return single result assert
     */
    public SuccessfulTaskResultAssert allRowsSatisfy(Consumer<TaskOutputRow> requirements) {
        actualRowsAreNotNull();
        asListOfRows().allSatisfy(requirements);
        return this;
    }

    /**
     * Verifies that any row satisfies given requirement.
     *
     * @param requirements requirements to satisfy
     * @return single result assert
     */
    public SuccessfulTaskResultAssert anyRowsSatisfy(Consumer<TaskOutputRow> requirements) {
        actualRowsAreNotNull();
        asListOfRows().anySatisfy(requirements);
        return this;
    }

    /**
     * Verifies that no rows satisfies given requirement.
     *
     * @param requirements requirements to satisfy
     * @return single result assert
     */
    public SuccessfulTaskResultAssert noRowsSatisfy(Consumer<TaskOutputRow> requirements) {
        actualRowsAreNotNull();
        asListOfRows().noneSatisfy(requirements);
        return this;
    }

    /**
     * Filters rows by column existence and applies requirements.
     *
     * @param columnName column name
     * @param requirements requirements to satisfy
     * @return single result assert
     */
    public SuccessfulTaskResultAssert satisfyRowsByExistingColumn(String columnName, Consumer<TaskOutputRow> requirements) {
        actualRowsAreNotNull();
        // No assertion fails when no row has the column, because the requirements then run zero
        // times.
        this.actual.getData().stream()
                .filter(row -> row.getData().containsKey(columnName))
                .forEach(requirements);
        return this;
    }

    /**
     * Turns assert to single row.
     *
     * @return single row assert
     */
    public TaskOutputRowAssert hasSingleRowThat() {
        actualRowsAreNotNull().hasSize(1);
        // The size-one check guarantees getFirst has an element.
        return new TaskOutputRowAssert(this.actual.getData().getFirst());
    }

    /**
     * Verifies existence of all given columns by names.
     *
     * @param columnNames names of columns to check
     * @return current assert instance
     */
    public SuccessfulTaskResultAssert containsColumns(String... columnNames) {
        actualRowsAreNotNull();
        Arrays.stream(columnNames)
                .forEach(columnName -> extractingColumnByKey(columnName).isNotEmpty());
        return this;
    }

    /**
     * Filters rows by column existence.
     *
     * @param key column name
     * @return filtered list of rows
     */
    public ListRowsAssert extractingRowsByColumnName(String key) {
        actualRowsAreNotNull();
        return new ListRowsAssert(this.actual.getData().stream()
                .filter(taskOutputRow -> taskOutputRow.getData().containsKey(key))
                .collect(Collectors.toList())
        );
    }

    /**
     * Turns list of rows into list of string cell values by given column key.
     *
     * @param key column name
     * @return string list assert
     */
    public ListAssert<String> extractingColumnByKey(String key) {
        actualRowsAreNotNull();
        List<String> data = this.actual.getData().stream()
                .map(TaskOutputRowAccess::new)
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key))
                .toList();

        return new ListAssert<>(data);
    }

    /**
     * Turns list of rows into list of cell values by given column key and target type.
     *
     * @param key    column name
     * @param type   cast type
     * @param <T>    cast type
     * @return list of target type assert
     */
    public <T> ListAssert<T> extractingColumnByKey(String key, Class<T> type) {
        actualRowsAreNotNull();
        List<T> data = this.actual.getData().stream()
                .map(TaskOutputRowAccess::new)
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key, type))
                .toList();

        return new ListAssert<>(data);
    }

    /**
     * Turns list of rows into list of cell values by given column key and target type, using object mapper provided.
     *
     * @param key    column name
     * @param type   cast type
     * @param <T>    cast type
     * @return list of target type assert
     */
    public <T> ListAssert<T> extractingColumnByKey(String key, Class<T> type, ObjectMapper objectMapper) {
        actualRowsAreNotNull();
        List<T> data = this.actual.getData().stream()
                .map(taskOutputRow -> new TaskOutputRowAccess(taskOutputRow, objectMapper))
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key, type))
                .collect(Collectors.toList());

        return new ListAssert<>(data);
    }

    /**
     * Turns the task result into rows list assert.
     *
     * @return list rows assertion object
     */
    public ListRowsAssert asListOfRows() {
        actualRowsAreNotNull();
        return new ListRowsAssert(this.actual.getData());
    }

    @Override
    public void isNullOrEmpty() {
        new ListRowsAssert(this.actual == null ? null : this.actual.getData()).isNullOrEmpty();
    }

    @Override
    public void isEmpty() {
        asListOfRows().isEmpty();
    }

    @Override
    public SuccessfulTaskResultAssert isNotEmpty() {
        asListOfRows().isNotEmpty();
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSize(int expected) {
        asListOfRows().hasSize(expected);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSizeGreaterThan(int boundary) {
        asListOfRows().hasSizeGreaterThan(boundary);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSizeGreaterThanOrEqualTo(int boundary) {
        asListOfRows().hasSizeGreaterThanOrEqualTo(boundary);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSizeLessThan(int boundary) {
        asListOfRows().hasSizeLessThan(boundary);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSizeLessThanOrEqualTo(int boundary) {
        asListOfRows().hasSizeLessThanOrEqualTo(boundary);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSizeBetween(int lowerBoundary, int higherBoundary) {
        asListOfRows().hasSizeBetween(lowerBoundary, higherBoundary);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSameSizeAs(Iterable other) {
        asListOfRows().hasSameSizeAs(other);
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert hasSameSizeAs(Object array) {
        asListOfRows().hasSameSizeAs(array);
        return this;
    }

    /**
     * The comparator is kept and used by the later row containment checks on this assert.
     */
    @Override
    public SuccessfulTaskResultAssert usingElementComparator(Comparator customComparator) {
        this.elementComparator = customComparator;
        return this;
    }

    @Override
    public SuccessfulTaskResultAssert usingDefaultElementComparator() {
        this.elementComparator = null;
        return this;
    }

    /**
     * Returns the row list assert so callers can chain list checks after the null checks.
     */
    private ListAssert<TaskOutputRow> actualRowsAreNotNull() {
        Assertions.assertThat(this.actual).isNotNull();
        ListAssert<TaskOutputRow> rows = Assertions.assertThat(this.actual.getData()).isNotNull();
        return elementComparator == null ? rows : rows.usingElementComparator(elementComparator);
    }
}
