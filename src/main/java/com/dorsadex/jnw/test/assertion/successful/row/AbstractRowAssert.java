/*
 * Supplies the size and emptiness checks of an AssertJ enumerable assertion for a task output row
 * by running each one against the row's data map, which is captured once at construction. The SELF
 * parameter lets every chaining method return the concrete subclass through myself, so checks from
 * this class and from subclasses can be chained in one expression.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Comparator;
import java.util.Map;

import org.assertj.core.api.AbstractObjectAssert;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.EnumerableAssert;

abstract class AbstractRowAssert<SELF extends AbstractRowAssert<SELF>>
        extends AbstractObjectAssert<SELF, TaskOutputRow>
        implements EnumerableAssert<SELF, Map.Entry<?, ?>>
{
    /**
     * Reference to the row's column map, taken in the constructor; checks read this field rather
     * than calling getData again.
     */
    private final Map<String, String> actualData;

    /**
     * actual must be non-null, because getData is called on it right after the superclass stores
     * it.
     */
    AbstractRowAssert(TaskOutputRow actual, Class<?> selfType)
    {
        super(actual, selfType);
        this.actualData = actual.getData();
    }

    /**
     * Terminal check: it returns void, so no further checks can be chained after it.
     */
    public void isNullOrEmpty()
    {
        Assertions.assertThat(actualData).isNullOrEmpty();
    }

    public void isEmpty()
    {
        Assertions.assertThat(actualData).isEmpty();
    }

    /**
     * Each size check below builds a fresh AssertJ map assertion over actualData, which throws an
     * AssertionError on mismatch, and returns myself so the row assertion can continue. For
     * example, hasSize(2) passes for a row with two columns.
     */
    @Override
    public SELF isNotEmpty()
    {
        Assertions.assertThat(actualData).isNotEmpty();
        return myself;
    }

    @Override
    public SELF hasSize(int expected)
    {
        Assertions.assertThat(actualData).hasSize(expected);
        return myself;
    }

    @Override
    public SELF hasSizeGreaterThan(int boundary)
    {
        Assertions.assertThat(actualData).hasSizeGreaterThan(boundary);
        return myself;
    }

    @Override
    public SELF hasSizeGreaterThanOrEqualTo(int boundary)
    {
        Assertions.assertThat(actualData).hasSizeGreaterThanOrEqualTo(boundary);
        return myself;
    }

    @Override
    public SELF hasSizeLessThan(int boundary)
    {
        Assertions.assertThat(actualData).hasSizeLessThan(boundary);
        return myself;
    }

    @Override
    public SELF hasSizeLessThanOrEqualTo(int boundary)
    {
        Assertions.assertThat(actualData).hasSizeLessThanOrEqualTo(boundary);
        return myself;
    }

    @Override
    public SELF hasSizeBetween(int lowerBoundary, int higherBoundary)
    {
        Assertions.assertThat(actualData).hasSizeBetween(lowerBoundary, higherBoundary);
        return myself;
    }

    @Override
    public SELF hasSameSizeAs(Iterable<?> other)
    {
        Assertions.assertThat(actualData).hasSameSizeAs(other);
        return myself;
    }

    @Override
    public SELF hasSameSizeAs(Object array)
    {
        Assertions.assertThat(actualData).hasSameSizeAs(array);
        return myself;
    }

    @Override
    public SELF usingElementComparator(Comparator<? super Map.Entry<?, ?>> customComparator)
    {
        Assertions.assertThat(actualData).usingElementComparator(customComparator);
        return myself;
    }

    @Override
    public SELF usingDefaultElementComparator()
    {
        Assertions.assertThat(actualData).usingDefaultElementComparator();
        return myself;
    }
}
