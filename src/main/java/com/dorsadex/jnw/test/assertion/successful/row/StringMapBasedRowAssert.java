/*
 * Checks a row's columns by turning every expected value into text with String.valueOf and handing
 * the comparison to AssertJ's map assertions on the raw column strings. No JSON parsing happens,
 * so an expected value matches only when its text form equals the stored text exactly.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.assertj.core.api.Assertions;
import org.assertj.core.api.MapAssert;
import org.assertj.core.api.ObjectAssert;

class StringMapBasedRowAssert<SELF extends AbstractRowAssert<SELF>> implements MapBasedRowAssert<SELF>
{

    private final Map<String, String> actual;
    /**
     * Row assertion returned from every check, so chaining continues on it.
     */
    private final SELF taskOutputRowAssert;

    public StringMapBasedRowAssert(TaskOutputRowAccess rowAccess, SELF taskOutputRowAssert)
    {
        this.actual = rowAccess.getTaskOutputRow().getData();
        this.taskOutputRowAssert = taskOutputRowAssert;
    }

    @Override
    @SafeVarargs
    public final SELF contains(Map.Entry<String, Object>... entries)
    {
        Assertions.assertThat(actual).contains(castEntryArray(entries));
        return getAssertInstance();
    }

    @Override
    public SELF containsEntry(String key, Object value)
    {
        // For example, containsEntry("count", 42) compares against "42", and a null value becomes
        // the text "null".
        Assertions.assertThat(actual).containsEntry(key, String.valueOf(value));
        return getAssertInstance();
    }

    @Override
    public SELF containsAllEntriesOf(Map<String, Object> other)
    {
        Assertions.assertThat(actual).containsAllEntriesOf(castMap(other));
        return getAssertInstance();
    }

    @SafeVarargs
    @Override
    public final SELF doesNotContain(Map.Entry<String, Object>... entries)
    {
        Assertions.assertThat(actual).doesNotContain(castEntryArray(entries));
        return getAssertInstance();
    }

    @Override
    public SELF doesNotContainEntry(String key, Object value)
    {
        Assertions.assertThat(actual).doesNotContainEntry(key, String.valueOf(value));
        return getAssertInstance();
    }

    @Override
    public SELF containsValue(Object value)
    {
        Assertions.assertThat(actual).containsValue(String.valueOf(value));
        return getAssertInstance();
    }

    @Override
    public SELF containsValues(Object... values)
    {
        // Values are converted one by one into a String array, keeping their order, because the
        // map holds only strings.
        Assertions.assertThat(actual).containsValues(Arrays.stream(values).map(String::valueOf).toArray(String[]::new));
        return getAssertInstance();
    }

    @Override
    public SELF doesNotContainValue(Object value)
    {
        Assertions.assertThat(actual).doesNotContainValue(String.valueOf(value));
        return getAssertInstance();
    }

    @Override
    public MapAssert<String, String> asMap()
    {
        return new MapAssert<>(actual);
    }

    @Override
    public <T> ObjectAssert<T> hasValue(String key, Class<T> clazz)
    {
        // Typed reads are not offered for text rows: every call throws IllegalStateException, so
        // the row assertion's hasValue(key, clazz) fails this way as well.
        throw new IllegalStateException("");
    }

    @Override
    public SELF getAssertInstance()
    {
        return taskOutputRowAssert;
    }

    private Map.Entry<String, String>[] castEntryArray(Map.Entry<String, Object>[] entries)
    {
        // Rebuilds each entry with the same key and its value as text, so AssertJ can compare it
        // with the string map.
        return Arrays
                .stream(entries)
                .map(entry -> new MapEntry<>(entry.getKey(), String.valueOf(entry.getValue())))
                .toArray(MapEntry[]::new);
    }

    private Map<String, String> castMap(Map<String, Object> input)
    {
        // Keys come from a Map, so Collectors.toMap never meets duplicates here. toMap rejects
        // null values, but String.valueOf never produces one.
        return input.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> String.valueOf(e.getValue())));
    }

}
