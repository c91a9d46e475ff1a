/*
 * Declares the row checks shared by the JSON and plain-text strategies and by the row assertion
 * that delegates to them. Each check returns the row assertion given by getAssertInstance, so
 * calls chain.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import java.util.Map;

import org.assertj.core.api.MapAssert;
import org.assertj.core.api.ObjectAssert;

interface MapBasedRowAssert<ASSERT_TYPE extends AbstractRowAssert<ASSERT_TYPE>>
{
    ASSERT_TYPE contains(Map.Entry<String, Object>... entries);

    ASSERT_TYPE containsEntry(String key, Object value);

    ASSERT_TYPE containsAllEntriesOf(Map<String, Object> other);

    ASSERT_TYPE doesNotContain(Map.Entry<String, Object>... entries);

    ASSERT_TYPE doesNotContainEntry(String key, Object value);

    ASSERT_TYPE containsValue(Object value);

    ASSERT_TYPE containsValues(Object... values);

    ASSERT_TYPE doesNotContainValue(Object value);

    MapAssert<String, String> asMap();

    <T> ObjectAssert<T> hasValue(String key, Class<T> clazz);

    ASSERT_TYPE getAssertInstance();

    /**
     * Key checks need no value conversion, so they run as plain AssertJ map checks on asMap and
     * then hand back the row assertion. A missing key throws an AssertionError before the return.
     */
    default ASSERT_TYPE containsKey(String key)
    {
        asMap().containsKey(key);
        return getAssertInstance();
    }

    default ASSERT_TYPE containsKeys(String... keys)
    {
        asMap().containsKeys(keys);
        return getAssertInstance();
    }

    default ASSERT_TYPE doesNotContainKey(String key)
    {
        asMap().doesNotContainKey(key);
        return getAssertInstance();
    }

    default ASSERT_TYPE doesNotContainKeys(String... keys)
    {

        asMap().doesNotContainKeys(keys);
        return getAssertInstance();
    }

    /**
     * containsOnlyKeys fails on absent keys and also on any extra column that is not listed.
     */
    default ASSERT_TYPE containsOnlyKeys(String... keys)
    {
        asMap().containsOnlyKeys(keys);
        return getAssertInstance();
    }

    default ASSERT_TYPE containsOnlyKeys(Iterable<String> keys)
    {
        asMap().containsOnlyKeys(keys);
        return getAssertInstance();
    }
}
