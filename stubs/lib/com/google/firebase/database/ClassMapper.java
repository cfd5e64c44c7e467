// Stand-in for firebase-database (not served): maps the app's objects to the data tree and back as Firebase
// does. Writing: String, Boolean, numbers (whole ones as Long, others as Double), Maps, Lists (children
// "0", "1", ...), enums (by name) and beans (public getters getX/isX, named x with the leading capitals
// lower-cased, and public fields; @Exclude left out; null properties dropped). Reading: into a bean through
// its no-argument constructor, each property through its setter or else its field (private fields too for
// properties with a getter); a property the class lacks is skipped; a value of the wrong kind fails with
// DatabaseException. Read as Object, a value comes back as Map, List, Long, Double, String or Boolean.
package com.google.firebase.database;

import android.util.Log;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ClassMapper {
    private ClassMapper() {
    }

    /** The tree form of a value: null, String, Boolean, Long, Double or a TreeMap in key order. */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Number) {
            Number n = (Number) o;
            double d = n.doubleValue();
            // Short and Byte are written here as Long, whereas Firebase's mapper rejects them with
            // a DatabaseException asking for an int, long, float or double.
            boolean whole = o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte
                    || (d == Math.rint(d) && Math.abs(d) < 9.2e18);
            return whole ? (Object) n.longValue() : (Object) d;
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (o instanceof Map) {
            // The stub writes the device clock at the moment of serializing, whereas Firebase
            // sends the placeholder and the server fills in its own time.
            if (ServerValue.TIMESTAMP.equals(o)) {
                return System.currentTimeMillis();
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                put(node, (String) e.getKey(), serialize(e.getValue()));
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) {
                put(node, String.valueOf(i++), serialize(item));
            }
        } else if (o.getClass().isArray() || o instanceof Character) {
            throw new DatabaseException("Serializing " + o.getClass().getSimpleName() + " is not supported");
        } else {
            try {
                for (Method m : o.getClass().getMethods()) {
                    if (isGetter(m)) {
                        put(node, propertyName(m.getName()), serialize(m.invoke(o)));
                    }
                }
                for (Field f : o.getClass().getFields()) {
                    if (isMapped(f)) {
                        put(node, f.getName(), serialize(f.get(o)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to serialize " + o.getClass().getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        return (T) convert(value, (Type) type);
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> e : node(value, raw).entrySet()) {
                    map.put(e.getKey(), convert(e.getValue(), args[1]));
                }
                return map;
            }
            if (List.class.isAssignableFrom(raw)) {
                List<Object> list = new ArrayList<>();
                for (Object item : node(value, raw).values()) {
                    list.add(convert(item, args[0]));
                }
                return list;
            }
            type = raw;
        }
        if (!(type instanceof Class)) {
            return plain(value);
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class || c == Map.class || c == List.class) {
            return plain(value);
        }
        if (c == String.class) {
            return expect(value, String.class, c);
        }
        if (c == Boolean.class || c == boolean.class) {
            return expect(value, Boolean.class, c);
        }
        if (c == Integer.class || c == int.class) {
            double d = expect(value, Number.class, c).doubleValue();
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + value);
            }
            return ((Number) value).intValue();
        }
        if (c == Long.class || c == long.class) {
            return expect(value, Number.class, c).longValue();
        }
        if (c == Double.class || c == double.class) {
            return expect(value, Number.class, c).doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return expect(value, Number.class, c).floatValue();
        }
        if (c.isEnum()) {
            String name = expect(value, String.class, c);
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) {
                    return constant;
                }
            }
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + name + "\"");
        }
        return bean(node(value, c), c);
    }

    private static <V> V expect(Object value, Class<V> kind, Class<?> target) {
        if (!kind.isInstance(value)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to "
                    + target.getSimpleName());
        }
        return kind.cast(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(Object value, Class<?> target) {
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type "
                    + target.getName());
        }
        return (Map<String, Object>) value;
    }

    /** Children keyed "0".."n-1" read as a List, other nodes as a HashMap. */
    private static Object plain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        // Here a node becomes a List only when its keys run exactly "0", "1", ... in iteration
        // order; Firebase also reads a node with integer keys as a list when more than half the
        // indices up to the largest are present, filling the gaps with null.
        Map<?, ?> node = (Map<?, ?>) value;
        boolean list = true;
        int i = 0;
        for (Object key : node.keySet()) {
            list &= String.valueOf(i++).equals(key);
        }
        if (list) {
            List<Object> items = new ArrayList<>();
            for (Object item : node.values()) {
                items.add(plain(item));
            }
            return items;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : node.entrySet()) {
            map.put((String) e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    private static Object bean(Map<String, Object> node, Class<?> c) {
        Object bean;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor. If you "
                    + "are using ProGuard, make sure these constructors are not stripped.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to instantiate " + c.getName(), e);
        }
        Map<String, String> getters = new HashMap<>();
        for (Method m : c.getMethods()) {
            if (isGetter(m)) {
                getters.put(propertyName(m.getName()).toLowerCase(Locale.US), propertyName(m.getName()));
            }
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            try {
                if (!setProperty(bean, c, e.getKey(), e.getValue(), getters.containsKey(e.getKey().toLowerCase(Locale.US)))) {
                    Log.w("ClassMapper", "No setter/field for " + e.getKey() + " found on class " + c.getName());
                }
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to set " + e.getKey() + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static boolean setProperty(Object bean, Class<?> c, String name, Object value, boolean hasGetter)
            throws ReflectiveOperationException {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                        && propertyName(m.getName()).equals(name) && (hasGetter || Modifier.isPublic(m.getModifiers()))) {
                    m.setAccessible(true);
                    m.invoke(bean, convert(value, m.getGenericParameterTypes()[0]));
                    return true;
                }
            }
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())
                        && (Modifier.isPublic(f.getModifiers()) ? isMapped(f) : hasGetter)) {
                    f.setAccessible(true);
                    f.set(bean, convert(value, f.getGenericType()));
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isGetter(Method m) {
        String name = m.getName();
        return ((name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2))
                && !name.equals("getClass")
                && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                && !Modifier.isStatic(m.getModifiers()) && !m.isBridge() && !m.isSynthetic()
                && m.getDeclaringClass() != Object.class && !m.isAnnotationPresent(Exclude.class);
    }

    private static boolean isMapped(Field f) {
        int mod = f.getModifiers();
        return Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                && !f.isAnnotationPresent(Exclude.class);
    }

    /** getFoo -> foo, getURL -> url, isUrl_checked -> url_checked, setFoo -> foo. */
    private static String propertyName(String methodName) {
        // Property names come only from the method or field name: this mapper never reads
        // @PropertyName, which Firebase uses to rename a property.
        String stripped = methodName.substring(methodName.startsWith("is") ? 2 : 3);
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
