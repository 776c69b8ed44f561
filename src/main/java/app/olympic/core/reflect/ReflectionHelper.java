/*
 * Each wrapper holds a target value and the class whose members are searched; static mode is
 * marked by the target being that same class. field and call find a member with findField or
 * findMethod, read or invoke it against the target (or null for static members), and wrap the
 * result again through on(Object), so a chain continues on the result's runtime class. Lookups
 * walk up the superclasses, and argument matching goes through accepts and box.
 */
package app.olympic.core.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflection over one wrapped value: field and call wrap what they read, get unwraps it,
 * set writes a field and stays on the same value. A helper made from a Class works on its static
 * members. Hidden members are found up the class hierarchy and made accessible. Any failure
 * throws a RuntimeException with the cause.
 */
public class ReflectionHelper {

    /**
     * The instance, or the Class itself for a helper made by on(Class).
     */
    private final Object object;
    /**
     * Class where the member search starts before walking to superclasses.
     */
    private final Class<?> type;

    private ReflectionHelper(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    /**
     * Chosen only when the argument's static type is Class; a Class passed as Object goes to
     * on(Object) and reaches the members of Class itself.
     */
    public static ReflectionHelper on(Class<?> clazz) {
        return new ReflectionHelper(clazz, clazz);
    }

    public static ReflectionHelper on(Object object) {
        // A null value is searched as Object, so later lookups can only find Object's members.
        return new ReflectionHelper(object, object == null ? Object.class : object.getClass());
    }

    private boolean isStatic() {
        // True only for helpers from on(Class), where the target and the searched class are the
        // same object.
        return object == type;
    }

    /**
     * The wrapped value, cast to what the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    public ReflectionHelper field(String name) {
        try {
            Field field = findField(name);
            // Static fields are read with a null receiver, so a static field also resolves on an
            // instance helper.
            Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
            return on(value);
        } catch (Exception e) {
            throw new RuntimeException("field " + name + " of " + type.getName(), e);
        }
    }

    public ReflectionHelper set(String name, Object value) {
        try {
            Field field = findField(name);
            // A value of the wrong type makes Field.set throw, which comes out as the
            // RuntimeException below.
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
            return this;
        } catch (Exception e) {
            throw new RuntimeException("set " + name + " of " + type.getName(), e);
        }
    }

    public ReflectionHelper call(String name, Object... args) {
        try {
            Method method = findMethod(name, args);
            // A void method returns null, so the chain continues on a null wrapper searched as
            // Object.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
            return on(result);
        } catch (Exception e) {
            throw new RuntimeException("call " + name + " of " + type.getName(), e);
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // A static helper skips instance fields and keeps looking in superclasses, where a
                // static field of the same name can still match.
                if (isStatic() && !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignore) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Method findMethod(String name, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The first method with the name whose parameters accept the arguments is taken;
                // getDeclaredMethods has no specified order, so among overloads that all accept
                // the arguments, which one runs is not fixed.
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)
                        && (!isStatic() || Modifier.isStatic(method.getModifiers()))) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        // void.class is the only primitive left at this point.
        return Void.class;
    }
}
