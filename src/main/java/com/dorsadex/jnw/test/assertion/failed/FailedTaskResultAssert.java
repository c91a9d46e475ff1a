package com.dorsadex.jnw.test.assertion.failed;

import com.dorsadex.spa.core.execution.api.task.TaskError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

import org.assertj.core.api.AbstractAssert;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.StringAssert;

/**
 * Assert for failed task result tests.
 */
public class FailedTaskResultAssert extends AbstractAssert<FailedTaskResultAssert, TaskError> {

    /**
     * Message checks compare against the message with any leading "ClassName: " removed; see
     * getMessage.
     */
    public FailedTaskResultAssert(TaskError taskError) {
        super(taskError, FailedTaskResultAssert.class);
    }

    /**
     * Verifies that the actual task error's message is equal to the given one.
     *
     * @param message the given message to compare the actual task error's message to
     * @return this assert for method chaining
     */
    public FailedTaskResultAssert hasMessage(String message) {
        Assertions.assertThat(getMessage()).isEqualTo(message);
        return this;
    }

    /**
     * Verifies that the actual task error's message is equal to the given one.
     *
     * @param message    the given message to compare the actual task error's message to
     * @param parameters the arguments of the given message
     * @return this assert for method chaining
     */
    public FailedTaskResultAssert hasMessage(String message, Object... parameters) {
        // AssertJ formats the expected message with the parameters before comparing.
        Assertions.assertThat(getMessage()).isEqualTo(message, parameters);
        return this;
    }

    /**
     * Verifies that the actual task error's message starts with the given prefix.
     *
     * @param message the given prefix to check
     * @return this assertion object
     */
    public FailedTaskResultAssert hasMessageStartingWith(String message) {
        Assertions.assertThat(getMessage()).startsWith(message);
        return this;
    }

    /**
     * Verifies that the actual task error's message starts with given prefix.
     *
     * @param message    the given prefix to check
     * @param parameters parameters in the description that will be formatted using
     *                   {@link String#format(String, Object[])}
     * @return this assertion object
     */
    public FailedTaskResultAssert hasMessageStartingWith(String message, Object... parameters) {
        // Formatting uses String.format, so a literal % in the prefix must be written as %%.
        return hasMessageStartingWith(String.format(message, parameters));
    }

    /**
     * Verifies that the actual task error's message ends with the given suffix.
     *
     * @param description the given suffix to check
     * @return this assertion object
     */
    public FailedTaskResultAssert hasMessageEndingWith(String description) {
        Assertions.assertThat(getMessage()).endsWith(description);
        return this;
    }

    /**
     * Verifies that the actual task error's message ends with the given suffix.
     *
     * @param message    the given suffix to check
     * @param parameters the arguments of the suffix to check
     * @return this assertion object
     */
    public FailedTaskResultAssert hasMessageEndingWith(String message, Object... parameters) {
        return hasMessageEndingWith(String.format(message, parameters));
    }

    /**
     * Verifies that the actual task error's message contains the given String.
     *
     * @param message the text to search.
     * @return this assertion object
     * @throws NullPointerException if the text to search is {@code null}
     */
    public FailedTaskResultAssert hasMessageContaining(String message) {
        Assertions.assertThat(getMessage()).contains(message);
        return this;
    }

    /**
     * Verifies that the actual task error's message contains the given String.
     *
     * @param message    the text to search formatted with <code>args</code> using {@link String#format(String, Object...)}.
     * @param parameters the arguments of the suffix to check
     * @return this assertion object
     * @throws NullPointerException if <code>message</code> is <code>null</code>
     */
    public FailedTaskResultAssert hasMessageContaining(String message, Object... parameters) {
        // Formatting happens before the search, so the search uses the formatted text, not the raw
        // pattern.
        message = String.format(message, parameters);
        Assertions.assertThat(getMessage()).contains(message);
        return this;
    }

    /**
     * Verifies that the actual task error's message does not contain the given String.
     *
     * @param content the text to search.
     * @return this assertion object
     * @throws NullPointerException if <code>content</code> is <code>null</code>
     */
    public FailedTaskResultAssert hasMessageNotContaining(String content) {
        Assertions.assertThat(getMessage()).doesNotContain(content);
        return this;
    }

    /**
     * Verifies that the actual task error doesn't have a cause.
     *
     * @return {@code this} assertion object
     */
    public FailedTaskResultAssert hasNoCause() {
        Assertions.assertThat(actual).isNotNull();
        // Here "cause" means the stored stack trace text; null or an empty string both count as no
        // cause.
        Assertions.assertThat(actual.getStackTrace()).isNullOrEmpty();
        return this;
    }

    /**
     * Verifies that the actual task calls stack trace is equal to the specified one.
     *
     * @param cause the expected stack trace on the actual {@link TaskError}
     * @return {@code this} assertion object
     * @throws AssertionError if the actual task error's stack trace is not equal to the given one
     */
    public FailedTaskResultAssert hasCause(String cause) {
        Assertions.assertThat(actual).isNotNull();
        // The stack trace is compared as exact text, line breaks included.
        Assertions.assertThat(actual.getStackTrace()).isEqualTo(cause);
        return this;
    }

    /**
     * Verifies that the actual task has as stack trace equals to a given one.
     *
     * @param throwable the expected stack trace.
     * @return {@code this} assertion object
     * @throws AssertionError if the actual task error's stack trace is not equal to the one printed by the given throwable
     */
    public FailedTaskResultAssert hasCauseAsIn(final Throwable throwable) {
        Assertions.assertThat(throwable).isNotNull();

        // The expected text is rendered the same way as printStackTrace output, so matching needs
        // the same line separator and frames as the stored trace.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);

        Assertions.assertThat(actual).isNotNull();
        Assertions.assertThat(actual.getStackTrace()).isEqualTo(sw.toString());
        return this;
    }

    /**
     * Verifies that the actual task error's message match the given regular expression.
     *
     * @param regexp the given regular expression
     * @return {@code this} assertion object
     * @throws AssertionError if the actual task error's message doesn't match the given regular expression.
     */
    public FailedTaskResultAssert hasMessageMatching(String regexp) {
        Assertions.assertThat(getMessage()).matches(regexp);
        return this;
    }

    /**
     * Verifies that the actual task error's message match the given regular expression.
     *
     * @param regexp the given regular expression
     * @return {@code this} assertion object
     * @throws AssertionError if the actual task error's message doesn't match the given regular expression.
     */
    public FailedTaskResultAssert hasMessageMatching(Pattern regexp) {
        Assertions.assertThat(getMessage()).matches(regexp);
        return this;
    }

    /**
     * Verifies that the actual task error is equal to the given one.
     *
     * @param error the given task error to compare the actual task error to
     * @return this assertion object
     */
    public FailedTaskResultAssert hasError(TaskError error) {
        Assertions.assertThat(actual).isNotNull().isEqualTo(error);
        return this;
    }

    /**
     * Verifies that the actual task has a class equal to a given given class and the message equal to a given message.
     *
     * @param errorClass given class for verifying the actual
     * @param message    given message for verifying the actual
     * @return {@code this} assertion object
     */
    public FailedTaskResultAssert hasError(Class<? extends Throwable> errorClass, String message) {
        // The type is checked before the message, so a wrong type is reported first.
        isErrorInstanceOf(errorClass);
        hasMessage(message);
        return this;
    }

    /**
     * Verifies that the actual task is an instance of a given type.
     *
     * @param errorType the type to check the actual task error type against.
     * @return {@code this} assertion object
     * @throws AssertionError if the actual {@link TaskError} is {@code null}.
     * @throws AssertionError if the actual task error is not an instance of the given type.
     */
    public FailedTaskResultAssert isErrorInstanceOf(Class<? extends Throwable> errorType) {
        Assertions.assertThat(actual).isNotNull();
        // The type check is left to TaskError.is, and failure only reports a boolean mismatch.
        Assertions.assertThat(actual.is(errorType)).isTrue();
        return this;
    }

    /**
     * Verifies that actual task error's message has message.
     *
     * @return a new {@link StringAssert} instance
     */
    public StringAssert message() {
        // Uses the message with the class prefix removed, like the other message checks.
        return new StringAssert(getMessage());
    }


    /**
     * Asserts that actual task error's stacktrace has stacktrace.
     *
     * @return a new {@link StringAssert}  instance
     */
    public StringAssert stackTrace() {
        Assertions.assertThat(actual).isNotNull();
        return new StringAssert(actual.getStackTrace());
    }

    /**
     * Removes class name prefix from task error message if present.
     *
     * @return message without class name prefix.
     */
    private String getMessage() {
        // A null message fails here, before the prefix is stripped.
        Assertions.assertThat(actual.getMessage()).isNotNull();
        String message = actual.getMessage();
        // For example, errorClassName "java.io.IOException" and message "java.io.IOException: disk
        // full" give "disk full".
        String classNamePrefix = String.format("%s: ", actual.getErrorClassName());
        // Only a prefix at the very start is removed; a message without it is returned unchanged.
        if (message.startsWith(classNamePrefix)) {
            return message.substring(classNamePrefix.length());
        } else {
            return message;
        }
    }
}
