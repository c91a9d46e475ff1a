/*
 * Checks the assertions on a recorded task error, built once from a FileNotFoundException.
 * TaskError stores the throwable's toString() as its message, so the recorded message is
 * "java.io.FileNotFoundException: disk 3 full". The message checks are expected to see only "disk
 * 3 full", with the class-name prefix removed. Further tests cover a message whose start does not
 * match the class name, the checks on cause, type and stack trace, and the failure text.
 */
package com.dorsadex.jnw.test.assertion.failed;

import com.dorsadex.spa.core.execution.api.task.TaskError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static com.dorsadex.jnw.test.assertion.ResultAssert.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class FailedTaskResultAssertTest {
    private static final FileNotFoundException THROWN = new FileNotFoundException("disk 3 full");
    private static final TaskError ERROR = new TaskError(THROWN);

    @Test
    void messageChecksReadTheMessageWithoutClassPrefix() {
        // Each message check has a form that takes format arguments, filled in before comparing,
        // so "disk %d full" with 3 becomes "disk 3 full".
        assertThat(ERROR).hasMessage("disk 3 full").hasMessage("disk %d full", 3)
                .hasMessageStartingWith("disk").hasMessageStartingWith("disk %d", 3)
                .hasMessageEndingWith("full").hasMessageEndingWith("%d full", 3)
                .hasMessageContaining("3").hasMessageContaining("k %d f", 3)
                .hasMessageNotContaining("FileNotFoundException")
                .hasMessageMatching("disk \\d full").hasMessageMatching(Pattern.compile("disk \\d full"))
                .message().isEqualTo("disk 3 full");
        // With 4 the expected text becomes "k 4 f", which the message lacks, and the failure text
        // shows the formatted value.
        assertThatThrownBy(() -> assertThat(ERROR).hasMessageContaining("k %d f", 4))
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("k 4 f");
    }

    @Test
    void messageWithoutLeadingClassNameIsLeftUnchanged() {
        // The class name is IOException but the message starts with "see", so nothing is removed
        // even though the class name appears later in the text.
        assertThat(new TaskError("java.io.IOException", "see java.io.IOException: x", "")).hasMessage("see java.io.IOException: x");
        // The full recorded message still carries the class prefix, so it no longer equals the
        // message the checks read.
        assertThatThrownBy(() -> assertThat(ERROR).hasMessage(ERROR.getMessage()))
                .isInstanceOf(AssertionError.class);
    }

    @Test
    void causeAndTypeChecks() {
        // hasCauseAsIn compares against an error recorded from the same throwable, and hasCause
        // takes the stack-trace text directly. isErrorInstanceOf also accepts the superclass
        // IOException.
        assertThat(ERROR).hasCauseAsIn(THROWN).hasCause(ERROR.getStackTrace())
                .isErrorInstanceOf(FileNotFoundException.class).isErrorInstanceOf(IOException.class)
                .hasError(FileNotFoundException.class, "disk 3 full").hasError(new TaskError(THROWN))
                .stackTrace().startsWith("java.io.FileNotFoundException: disk 3 full");
        // A TaskError built with an empty stack trace is expected to count as having no cause.
        assertThat(new TaskError("java.io.IOException", "m", "")).hasNoCause();
        assertThatThrownBy(() -> assertThat(ERROR).isErrorInstanceOf(IllegalStateException.class))
                .isInstanceOf(AssertionError.class);
        // A new exception with the same message has a different stack trace, so it does not match.
        assertThatThrownBy(() -> assertThat(ERROR).hasCauseAsIn(new FileNotFoundException("disk 3 full")))
                .isInstanceOf(AssertionError.class);
        assertThatThrownBy(() -> assertThat(ERROR).hasNoCause())
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("FileNotFoundException");
        assertThatThrownBy(() -> assertThat(ERROR).hasError(IOException.class, "disk 4 full"))
                .isInstanceOf(AssertionError.class)
                .hasMessageContaining("disk 4 full");
    }
}
