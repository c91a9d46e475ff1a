/*
 * Checks the assertions on a successful task's output data, both on TaskOutputData and on its
 * plain list of rows. The shared data holds three rows in this order: ALPHA with id and name, BETA
 * with id only, and PRICED, a JSON row. The tests cover the rows as a list, picking single rows by
 * index or by column, and reading one column's values. When a column is read, rows without the key
 * are skipped, and JSON values are read back with the row's own mapper unless another mapper is
 * given.
 */
package com.dorsadex.jnw.test.assertion.successful;

import com.dorsadex.spa.jnative.worker.core.api.JsonTaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.assertj.core.api.Assertions;
import org.junit.jupiter.api.Test;

import static com.dorsadex.jnw.test.assertion.ResultAssert.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class SuccessfulTaskResultAssertTest {
    /**
     * USE_BIG_DECIMAL_FOR_FLOATS makes this mapper read 1.5 back as a BigDecimal, which the column
     * tests use to tell which mapper read the value.
     */
    private static final ObjectMapper DECIMAL_MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
    private static final TaskOutputRow ALPHA = new TaskOutputRow(Map.of("id", "1", "name", "alpha"));
    private static final TaskOutputRow BETA = new TaskOutputRow(Map.of("id", "2"));
    /**
     * The price is stored as the JSON text 1.5.
     */
    private static final TaskOutputRow PRICED = new JsonTaskOutputRow(DECIMAL_MAPPER, Map.of("price", 1.5));
    private static final TaskOutputData DATA = new TaskOutputData(List.of(ALPHA, BETA, PRICED));

    @Test
    void rowsAsAWhole() {
        // containsExactlyOutputRows needs the same order, and containsColumns passes because each
        // name appears in at least one row, even though no row has all three.
        assertThat(DATA).containsOutputRows(BETA).containsExactlyOutputRows(ALPHA, BETA, PRICED)
                .doesNotContainOutputRows(new TaskOutputRow(Map.of("id", "3")))
                .hasSize(3).hasSizeGreaterThan(2).hasSizeLessThanOrEqualTo(3).hasSizeBetween(1, 3)
                .hasSameSizeAs(List.of(1, 2, 3)).isNotEmpty()
                .allRowsSatisfy(row -> Assertions.assertThat(row.getData()).isNotEmpty())
                .anyRowsSatisfy(row -> Assertions.assertThat(row.getData()).containsKey("name"))
                .noRowsSatisfy(row -> Assertions.assertThat(row.getData()).containsKey("host"))
                .satisfyRowsByExistingColumn("name", row -> Assertions.assertThat(row).isEqualTo(ALPHA))
                .containsColumns("id", "name", "price");
        assertThat(new TaskOutputData(List.of())).isNullOrEmpty();
        TaskOutputRow idOne = new TaskOutputRow(Map.of("id", "1"));
        // The comparator treats rows as equal when their id text matches, so a row with only id
        // "1" counts as contained through ALPHA. After usingDefaultElementComparator full equality
        // applies again, and the same row is not found.
        assertThat(DATA).usingElementComparator(Comparator.comparing((TaskOutputRow row) -> String.valueOf(row.getData().get("id"))))
                .containsOutputRows(idOne).usingDefaultElementComparator().doesNotContainOutputRows(idOne);
        // The same rows in another order fail.
        assertThatThrownBy(() -> assertThat(DATA).containsExactlyOutputRows(BETA, ALPHA, PRICED))
                .isInstanceOf(AssertionError.class);
        // No row has a host column.
        assertThatThrownBy(() -> assertThat(DATA).containsColumns("id", "host"))
                .isInstanceOf(AssertionError.class);
    }

    @Test
    void pickingRows() {
        // Index 1 is BETA, whose stored id is the text "2", and the check compares it with the
        // integer 2.
        assertThat(DATA).extractRowByIndex(1).containsEntry("id", 2);
        // Only ALPHA has a name column.
        assertThat(DATA).extractingRowsByColumnName("name").hasSingleRowThat().containsEntry("name", "alpha");
        assertThat(DATA).asListOfRows().element(2).containsKey("price");
        // containsColumns hands back the list assertion, so first() is ALPHA.
        assertThat(DATA.getData()).containsColumns("id", "price").first().isEqualTo(ALPHA);
        assertThat(DATA.getData()).extractingRowsByColumnName("price").hasSingleRowThat().isEqualTo(PRICED);
        // Index 3 is one past the last row, and the test expects an AssertionError rather than an
        // index exception.
        assertThatThrownBy(() -> assertThat(DATA).extractRowByIndex(3))
                .isInstanceOf(AssertionError.class);
        // ALPHA and BETA both have id, so hasSingleRowThat fails with a message about the size.
        assertThatThrownBy(() -> assertThat(DATA).extractingRowsByColumnName("id").hasSingleRowThat())
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("size");
    }

    @Test
    void columnValuesSkipRowsWithoutTheKeyAndReadWithTheRowsOrGivenMapper() {
        // PRICED has no id and is skipped, which leaves two values.
        assertThat(DATA).extractingColumnByKey("id").containsExactly("1", "2");
        assertThat(DATA).extractingColumnByKey("id", Integer.class).containsExactly(1, 2);
        // The price is read with PRICED's own decimal mapper, which gives the BigDecimal 1.5.
        assertThat(DATA).extractingColumnByKey("price", Object.class).containsExactly(new BigDecimal("1.5"));
        // A plain ObjectMapper given here reads the same text as the Double 1.5.
        assertThat(DATA).extractingColumnByKey("price", Object.class, new ObjectMapper()).containsExactly(1.5);
        assertThat(DATA.getData()).extractingColumnByKey("id").containsExactly("1", "2");
        assertThat(DATA.getData()).extractingColumnByKey("price", Object.class).containsExactly(new BigDecimal("1.5"));
        assertThat(DATA.getData()).extractingColumnByKey("price", Object.class, new ObjectMapper()).containsExactly(1.5);
        // There are two ids, so containsExactly with one value fails.
        assertThatThrownBy(() -> assertThat(DATA).extractingColumnByKey("id", Integer.class).containsExactly(1))
                .isInstanceOf(AssertionError.class);
    }
}
