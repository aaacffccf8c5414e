// Part of the stand-in for firebase-database (com.google.firebase.database): converts the app's
// values to the stored tree (String, Boolean, Long, Double, TreeMap) and back. Beans map through
// their public getters and setters; a property's name is the accessor's name without get/set/is
// and with its leading capitals lowered (getDownloadURL -> downloadURL); @Exclude getters are left
// out, null values and empty maps are not stored.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class BeanMapper {

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == (long) d ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putNotNull(map, String.valueOf(e.getKey()), toTree(e.getValue()));
            }
        } else {
            // Only public getters are read. Firebase's own mapper also serializes public fields,
            // which this stub ignores, so @Exclude on a field changes nothing here.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                boolean getter = (name.startsWith("get") && name.length() > 3)
                        || (name.startsWith("is") && m.getReturnType() == boolean.class);
                if (getter && m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())
                        && m.getDeclaringClass() != Object.class && !m.isAnnotationPresent(Exclude.class)) {
                    putNotNull(map, propertyName(name), toTree(invoke(m, value)));
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object value, Type type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Type type) {
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == null || cls == boolean.class) return value;
        if (cls == Object.class || cls == String.class || cls == Boolean.class) return cls.cast(value);
        if (cls == int.class || cls == Integer.class) return ((Number) value).intValue();
        if (cls == long.class || cls == Long.class) return ((Number) value).longValue();
        if (cls == double.class || cls == Double.class) return ((Number) value).doubleValue();
        if (cls == float.class || cls == Float.class) return ((Number) value).floatValue();
        Map<?, ?> tree = (Map<?, ?>) value;
        if (Map.class.isAssignableFrom(cls)) {
            Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : tree.entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return map;
        }
        try {
            Object bean = cls.getConstructor().newInstance();
            // Only setters are filled. Firebase would also set public fields, and here a stored
            // property with no matching setter is dropped without the warning Firebase logs.
            for (Method m : cls.getMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                    Object v = tree.get(propertyName(m.getName()));
                    if (v != null) {
                        m.invoke(bean, convert(v, m.getGenericParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't map to " + cls.getName(), e);
        }
    }

    private static String propertyName(String accessor) {
        char[] chars = accessor.substring(accessor.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static void putNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static Object invoke(Method m, Object target) {
        try {
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
