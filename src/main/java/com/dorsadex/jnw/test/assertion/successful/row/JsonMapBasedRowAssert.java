/*
 * Checks a row's columns by parsing each stored JSON string into the class of the expected value
 * and comparing objects, with arrays compared element by element. Every value check goes through
 * equalJsonWithObject, which uses the mapper of the shared TaskOutputRowAccess. Failures use
 * AssertJ's standard contain and not-contain messages with the owning row assertion's info, and
 * methods return that assertion so calls chain back onto it.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.assertj.core.api.MapAssert;
import org.assertj.core.api.ObjectAssert;
import org.assertj.core.error.ShouldContainValue;
import org.assertj.core.error.ShouldNotContainValue;
import org.assertj.core.internal.ErrorMessages;
import org.assertj.core.internal.Failures;

/**
 * JsonMapBasedRowAssert is used to simplify data checks of the TaskOutputRow in case of JsonTaskOutputRow.
 * <p>
 * Values of a JsonTaskOutputRow are stored as JSON, so expected values are compared after deserializing the
 * actual JSON to the type of the expected value rather than as plain strings.
 *
 * @param <SELF> represents self type, which extends {@link AbstractRowAssert}.
 */
class JsonMapBasedRowAssert<SELF extends AbstractRowAssert<SELF>> implements MapBasedRowAssert<SELF>
{

    private final Map<String, String> actual;
    /**
     * Builds AssertionErrors from AssertJ error factories, so messages match those of the built-in
     * map assertions.
     */
    private final Failures failures = Failures.instance();
    /**
     * Owning row assertion: it supplies the assertion info (description and overriding message)
     * for failures and is returned from every check.
     */
    private final SELF taskOutputRowAssert;
    private final TaskOutputRowAccess rowAccess;

    public JsonMapBasedRowAssert(TaskOutputRowAccess rowAccess, SELF taskOutputRowAssert)
    {
        this.actual = rowAccess.getTaskOutputRow().getData();
        this.taskOutputRowAssert = taskOutputRowAssert;
        this.rowAccess = rowAccess;
    }

    @Override
    @SafeVarargs
    public final SELF contains(Map.Entry<String, Object>... entries)
    {
        // Entries are checked in order and the first one that does not match throws, so later
        // entries are not reported. A null entry fails with AssertJ's usual null-entry message
        // instead of a match attempt.
        Arrays.stream(entries).forEach(entry -> {
            Objects.requireNonNull(entry, ErrorMessages.entryToLookForIsNull());
            this.containsEntry(entry.getKey(), entry.getValue());

        });
        return getAssertInstance();
    }

    @Override
    public SELF containsEntry(String key, Object value)
    {
        if (!containsEntryInActual(key, value))
        {

            // The expected value is shown serialised to JSON, so it reads like the stored column
            // text. If serialisation fails, an IllegalArgumentException escapes instead of the
            // assertion error.
            throw failures
                    .failure(taskOutputRowAssert.getWritableAssertionInfo(), ShouldContainValue.shouldContainValue(actual, rowAccess.castObjectToString(value)));
        }
        return getAssertInstance();
    }

    @Override
    public SELF containsAllEntriesOf(Map<String, Object> other)
    {
        other.forEach(this::containsEntry);

        return getAssertInstance();
    }

    @SafeVarargs
    @Override
    public final SELF doesNotContain(Map.Entry<String, Object>... entries)
    {
        Arrays.stream(entries).forEach(entry -> this.doesNotContainEntry(entry.getKey(), entry.getValue()));

        return getAssertInstance();
    }

    @Override
    public SELF doesNotContainEntry(String key, Object value)
    {
        if (containsEntryInActual(key, value))
        {
            throw failures
                    .failure(taskOutputRowAssert.getWritableAssertionInfo(), ShouldNotContainValue.shouldNotContainValue(actual, rowAccess.castObjectToString(value)));
        }
        return getAssertInstance();
    }

    @Override
    public SELF containsValue(Object value)
    {
        // Passes if any column, whatever its key, deserialises to an equal object.
        if (!containsValueInActual(value))
        {
            throw failures
                    .failure(taskOutputRowAssert.getWritableAssertionInfo(), ShouldContainValue.shouldContainValue(actual, rowAccess.castObjectToString(value)));
        }
        return getAssertInstance();
    }

    @Override
    public SELF containsValues(Object... values)
    {
        Arrays.stream(values).forEach(this::containsValue);

        return getAssertInstance();
    }

    @Override
    public SELF doesNotContainValue(Object value)
    {
        if (containsValueInActual(value))
        {
            throw failures
                    .failure(taskOutputRowAssert.getWritableAssertionInfo(), ShouldNotContainValue.shouldNotContainValue(actual, rowAccess.castObjectToString(value)));
        }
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
        containsKey(key);
        // Fails through containsKey when the column is missing. Otherwise the stored JSON is
        // deserialised to clazz, and a parse failure surfaces as IllegalArgumentException rather
        // than as an assertion error.
        return new ObjectAssert<>(rowAccess.castStringToObject(actual.get(key), clazz));
    }

    @Override
    public SELF getAssertInstance()
    {
        return taskOutputRowAssert;
    }

    private boolean containsValueInActual(Object value)
    {
        return actual.values().stream().anyMatch(actualJson -> equalJsonWithObject(actualJson, value));
    }

    private boolean containsEntryInActual(String key, Object value)
    {
        return actual.containsKey(key) && equalJsonWithObject(actual.get(key), value);
    }

    private boolean equalJsonWithObject(String actualJson, Object value)
    {
        try
        {
            // value must be non-null, because its runtime class selects the deserialisation
            // target. Text that the mapper cannot read as that class counts as no match.
            Object actualValue = rowAccess.castStringToObject(actualJson, value.getClass());
            // Arrays need element-wise comparison because array equals is identity. For example,
            // stored "[1,2]" read as int[] becomes {1, 2} and matches an expected new int[]{1, 2}.
            return actualValue.getClass().isArray()
                    ? Arrays.equals(convertToObjectArray(actualValue), convertToObjectArray(value))
                    : value.equals(actualValue);
        }
        catch (IllegalArgumentException ignored)
        {
            return false;
        }

    }

    /**
     * Boxes primitive arrays into Object[] because Arrays.equals(Object[], Object[]) cannot take
     * int[] and similar arrays. Object arrays are cast and used as they are.
     */
    private Object[] convertToObjectArray(Object array)
    {
        Class<?> componentType = array.getClass().getComponentType();
        if (componentType.isPrimitive())
        {
            List<Object> objects = new ArrayList<>();
            for (int i = 0; i < Array.getLength(array); i++)
            {
                objects.add(Array.get(array, i));
            }
            return objects.toArray();

        }
        else
        {
            return (Object[]) array;
        }
    }
}
