package com.dorsadex.jnw.test.assertion.successful;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.assertion.successful.row.TaskOutputRowAccess;
import com.dorsadex.jnw.test.assertion.successful.row.TaskOutputRowAssert;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.assertj.core.api.AbstractListAssert;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.ListAssert;
import org.assertj.core.util.Lists;

/**
 * Row list assert whose element asserts are TaskOutputRowAssert, so navigation methods give
 * row-level checks.
 */
public class ListRowsAssert
        extends AbstractListAssert<ListRowsAssert, List<TaskOutputRow>, TaskOutputRow, TaskOutputRowAssert> {

    public ListRowsAssert(List<TaskOutputRow> list) {
        super(list, ListRowsAssert.class);
    }

    @Override
    protected TaskOutputRowAssert toAssert(TaskOutputRow value, String description) {
        return new TaskOutputRowAssert(value);
    }

    @Override
    protected ListRowsAssert newAbstractIterableAssert(Iterable<? extends TaskOutputRow> iterable) {
        // Copies the iterable into a list, as AssertJ needs when it builds filtered or derived
        // list asserts.
        return new ListRowsAssert(Lists.newArrayList(iterable));
    }

    /**
     * Turns assert to single row.
     *
     * @return single row assert
     */
    public TaskOutputRowAssert hasSingleRowThat() {
        // Exactly one row is needed; an empty list fails before getFirst could throw.
        Assertions.assertThat(actual).isNotNull().hasSize(1);
        return new TaskOutputRowAssert(actual.getFirst());
    }

    /**
     * Verifies existence of all given columns by names.
     *
     * @param columnNames names of columns to check
     * @return list of rows assert
     */
    public ListRowsAssert containsColumns(String... columnNames) {
        isNotNull();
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
        isNotNull();
        // Rows without the key are dropped, so the result may be empty; rows whose value is null
        // but whose key exists are kept.
        return new ListRowsAssert(actual.stream()
                .filter(taskOutputRow -> taskOutputRow.getData().containsKey(key))
                .collect(Collectors.toList())
        );
    }

    /**
     * Turns list of rows in list of string cell values by given column key.
     *
     * @param key column name
     * @return string list assert
     */
    public ListAssert<String> extractingColumnByKey(String key) {
        isNotNull();
        // Rows lacking the key are skipped, so the list length can be smaller than the row count.
        List<String> data = actual.stream()
                .map(TaskOutputRowAccess::new)
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key))
                .toList();
        return new ListAssert<>(data);
    }

    /**
     * Turns list of rows in list of cell values by given column key and target type.
     *
     * @param key    column name
     * @param type   cast type
     * @param <T>    cast type
     * @return list of target type assert
     */
    public <T> ListAssert<T> extractingColumnByKey(String key, Class<T> type) {
        isNotNull();
        // Conversion to the type is left to TaskOutputRowAccess, which is built with its default
        // mapper here.
        List<T> data = actual.stream()
                .map(TaskOutputRowAccess::new)
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key, type))
                .collect(Collectors.toList());

        return new ListAssert<>(data);
    }

    /**
     * Turns list of rows in list of cell values by given column key and target type using object mapper provided.
     *
     * @param key    column name
     * @param type   cast type
     * @param <T>    cast type
     * @return list of target type assert
     */
    public <T> ListAssert<T> extractingColumnByKey(String key, Class<T> type, ObjectMapper objectMapper) {
        isNotNull();
        List<T> data = actual.stream()
                .map(taskOutputRow -> new TaskOutputRowAccess(taskOutputRow, objectMapper))
                .filter(row -> row.containsKey(key))
                .map(row -> row.getColumn(key, type))
                .toList();
        return new ListAssert<>(data);
    }
}
