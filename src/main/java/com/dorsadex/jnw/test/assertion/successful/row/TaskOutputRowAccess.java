/*
 * Wraps a task output row together with the Jackson ObjectMapper used to convert its column
 * strings to and from objects. The mapper is either passed in or taken from an ObjectMapper field
 * of the row, falling back to a shared default. The cast methods turn Jackson processing errors
 * into IllegalArgumentException, so callers catch only one unchecked type.
 */
package com.dorsadex.jnw.test.assertion.successful.row;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.assertion.ObjectMapperFactory;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskOutputRowAccess
{

    private static final Logger logger = LoggerFactory.getLogger(TaskOutputRowAccess.class);
    private final TaskOutputRow taskOutputRow;
    private final ObjectMapper objectMapper;

    public TaskOutputRowAccess(TaskOutputRow taskOutputRow)
    {
        this(taskOutputRow, extractObjectMapper(taskOutputRow));
    }

    public TaskOutputRowAccess(TaskOutputRow taskOutputRow, ObjectMapper objectMapper)
    {
        this.taskOutputRow = taskOutputRow;
        this.objectMapper = objectMapper;
    }

    public TaskOutputRow getTaskOutputRow()
    {
        return taskOutputRow;
    }

    public ObjectMapper getObjectMapper()
    {
        return objectMapper;
    }

    // Reuses the mapper held in a field of the row, falling back to the default one
    public static ObjectMapper extractObjectMapper(TaskOutputRow taskOutputRow)
    {
        // Only fields declared by the row's own class are scanned, not inherited ones. The first
        // non-null ObjectMapper wins, and a field holding null is skipped.
        for (Field field : taskOutputRow.getClass().getDeclaredFields())
        {
            if (ObjectMapper.class.isAssignableFrom(field.getType()))
            {
                try
                {
                    field.setAccessible(true);
                    Object value = field.get(taskOutputRow);
                    if (value instanceof ObjectMapper om)
                    {
                        return om;
                    }
                }
                catch (IllegalAccessException e)
                {
                    // An unreadable field is logged and the search moves on to the next field.
                    logger.warn("Not allowed to access field '{}'", field.getName(), e);
                    // ignore field
                }
            }
        }
        return ObjectMapperFactory.objectMapper();
    }

    public boolean containsKey(String key)
    {
        // Reads the row's data on each call, so it reflects whatever map the row returns at that
        // moment.
        return taskOutputRow.getData().containsKey(key);
    }

    public String getColumn(String key)
    {
        return taskOutputRow.getData().get(key);
    }

    public <T> T getColumn(String key, Class<T> valueClass)
    {
        // Combines the raw lookup with JSON parsing; a value that cannot be read as valueClass
        // throws IllegalArgumentException.
        return castStringToObject(getColumn(key), valueClass);
    }

    public <T> T castStringToObject(String value, Class<T> valueClass)
    {
        try
        {
            return objectMapper.readValue(value, valueClass);
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalArgumentException("Unable to deserialize object of type '%s' from JSON".formatted(valueClass), e);
        }
    }

    public String castObjectToString(Object value)
    {
        try
        {
            // Used to show expected values in failure messages in the same JSON form as the stored
            // columns.
            return objectMapper.writeValueAsString(value);
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalArgumentException("Unable to serialize object to JSON: %s".formatted(value), e);
        }
    }

}
