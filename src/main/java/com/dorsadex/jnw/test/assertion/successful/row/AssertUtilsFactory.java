/*
 * Chooses how row values are compared: JSON rows get comparison after deserialising, and every
 * other row gets comparison of String.valueOf text. Both strategies return the given row assertion
 * for chaining.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import com.dorsadex.spa.jnative.worker.core.api.JsonTaskOutputRow;

class AssertUtilsFactory
{
    private AssertUtilsFactory()
    {

    }

    static <T extends AbstractRowAssert<T>> MapBasedRowAssert<T> getMapBasedRowAssert(TaskOutputRowAccess rowAccess,
            T rowAssert)
    {
        return rowAccess.getTaskOutputRow() instanceof JsonTaskOutputRow
                ? new JsonMapBasedRowAssert<>(rowAccess, rowAssert)
                : new StringMapBasedRowAssert<>(rowAccess, rowAssert);
    }
}
