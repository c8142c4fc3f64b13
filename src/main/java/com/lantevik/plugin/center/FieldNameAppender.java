/*
 * Appends a reflected field's name, then a separator, to a builder the caller owns.
 */
package com.lantevik.plugin.center;

import java.lang.reflect.Field;

public class FieldNameAppender {

    public static void appendFieldName(Field field, StringBuilder sb, String split) {
        sb.append(field.getName());
        sb.append(split);
    }
}
