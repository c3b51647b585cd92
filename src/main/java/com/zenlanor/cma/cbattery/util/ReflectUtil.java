/*
 * Reads a field by name from an object through reflection. The search starts at the object's class
 * and moves up through each superclass until one declares the field.
 */
package com.zenlanor.cma.cbattery.util;

import android.util.Log;

import java.lang.reflect.Field;

public final class ReflectUtil {
    public static Object getFieldValue(Object obj, String fieldName) {
        Object value = null;
        Field field = null;
        for (Class clazz = obj.getClass(); clazz != null; clazz = clazz
                .getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    value = field.get(obj);
                    return value;
                }
            } catch (NoSuchFieldException e) {
                // 当前类没有该字段，继续查找父类
                continue;
            } catch (Exception e) {
                Log.e("app", "field-->fieldName=" + fieldName, e);
            }
            // Reached only after an exception other than a missing field: the search stops and
            // null is returned. A field absent from every class also gives null. A null obj throws
            // at getClass.
            break;
        }
        return value;

    }

}
