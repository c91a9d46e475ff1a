/*
 * Checks the single-row assertions on a plain text row and on a JSON row built with the shared
 * mapper. For the plain row, expected values are compared as text, so the integer 1 matches the
 * stored "1". For the JSON row, the stored text is read into the type of the expected value before
 * comparing, so arrays compare by content and order. withObjectMapper changes the mapper used for
 * that reading.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import com.dorsadex.jnw.test.assertion.ObjectMapperFactory;
import com.dorsadex.spa.jnative.worker.core.api.JsonTaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.dorsadex.jnw.test.assertion.ResultAssert.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class TaskOutputRowAssertTest
{
    private static final TaskOutputRow PLAIN = new TaskOutputRow(Map.of("id", "1", "name", "alpha"));
    private static final TaskOutputRow JSON = new JsonTaskOutputRow(ObjectMapperFactory.objectMapper(),
            Map.of("name", "x", "ids", List.of(1, 2), "tags", List.of("a", "b"), "price", 1.5));

    @Test
    void plainRowComparesExpectedValuesAsText()
    {
        // The Object cast gives Map.entry the type Map.Entry<String, Object>, and each expected
        // number here is matched against the row's stored text.
        assertThat(PLAIN).contains(Map.entry("id", (Object) 1)).containsEntry("id", 1)
                .containsAllEntriesOf(Map.of("id", 1, "name", "alpha"))
                .doesNotContain(Map.entry("id", (Object) 2)).doesNotContainEntry("name", "beta")
                .containsValue(1).containsValues(1, "alpha").doesNotContainValue(2)
                .containsKey("id").containsKeys("id", "name").doesNotContainKey("host").doesNotContainKeys("host")
                .containsOnlyKeys("id", "name")
                .hasSize(2).hasSizeBetween(1, 2)
                .hasValue("id").isEqualTo("1");
        assertThat(PLAIN).asMap().containsEntry("name", "alpha");
        // The failure text shows the expected 2 quoted, as the text it was compared as.
        assertThatThrownBy(() -> assertThat(PLAIN).containsEntry("id", 2))
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("\"2\"");
        // containsOnlyKeys fails because the row also has name.
        assertThatThrownBy(() -> assertThat(PLAIN).containsOnlyKeys("id"))
                .isInstanceOf(AssertionError.class);
    }

    @Test
    void jsonRowComparesAfterReadingIntoTheExpectedType()
    {
        // "x" is stored as its JSON string and read back as the String x, and ids read into int[]
        // matches 1, 2 only in that order.
        assertThat(JSON).containsEntry("name", "x")
                .contains(Map.entry("ids", (Object) new int[] {1, 2}))
                .containsAllEntriesOf(Map.of("tags", new String[] {"a", "b"}))
                .doesNotContain(Map.entry("ids", (Object) new int[] {2, 1}))
                .doesNotContainEntry("name", 1)
                .containsValue(new Integer[] {1, 2}).containsValues("x", 1.5).doesNotContainValue("y")
                .hasValue("ids", int[].class).isEqualTo(new int[] {1, 2});
        // The failure text shows the expected value as its JSON string inside quotes, hence the
        // doubled quotes around y.
        assertThatThrownBy(() -> assertThat(JSON).containsEntry("name", "y"))
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("to contain value")
                .hasMessageContaining("\"\"y\"\"");
        // The stored name text does not read into the integer 1, so the check fails.
        assertThatThrownBy(() -> assertThat(JSON).containsEntry("name", 1))
                .isInstanceOf(AssertionError.class);
        // The price column holds 1.5, so doesNotContainValue fails.
        assertThatThrownBy(() -> assertThat(JSON).doesNotContainValue(1.5))
                .isInstanceOf(AssertionError.class);
    }

    @Test
    void withObjectMapperReadsWithTheGivenMapper()
    {
        ObjectMapper decimalMapper = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        // Read with the row's own mapper, price equals the Double 1.5, while with decimalMapper
        // the same text reads as the BigDecimal 1.5.
        assertThat(JSON).hasValue("price", Object.class).isEqualTo(1.5);
        assertThat(JSON).withObjectMapper(decimalMapper).hasValue("price", Object.class).isEqualTo(new BigDecimal("1.5"));
    }
}
