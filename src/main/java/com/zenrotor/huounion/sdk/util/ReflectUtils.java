/*
 * Calls classes and methods by name through reflection. A wrapper holds a class, and also an
 * object after newInstance or after a method call with a non-null result. Each call returns a new
 * wrapper, so calls chain, e.g. reflect(name).newInstance().method("run").get(). Method lookup
 * matches arguments by their runtime types, not by their declared types.
 */
package com.zenrotor.huounion.sdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Small reflection helper: reflect(className) wraps a class, method(...) calls a static method
 * (on a wrapped class) or an instance method (on a wrapped object), newInstance() calls the
 * no-argument constructor, get() hands back the wrapped object. Failures throw ReflectException.
 */
public class ReflectUtils {

    private final Class<?> type;
    /**
     * Null when the wrapper stands for the class alone; then only static methods can be called.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ReflectException {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public ReflectUtils newInstance() throws ReflectException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used as well.
            constructor.setAccessible(true);
            return new ReflectUtils(type, constructor.newInstance());
        } catch (InvocationTargetException e) {
            // The constructor's own exception is unwrapped, so callers see what it threw.
            throw new ReflectException(e.getCause());
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the first method named name whose parameters accept args (boxed values fit primitive
     * parameters, subclasses fit their supertypes). Returns the result wrapped, or this wrapper
     * when the method returns void.
     */
    public ReflectUtils method(String name, Object... args) throws ReflectException {
        // A null varargs array is taken as no arguments.
        Object[] values = args == null ? new Object[0] : args;
        Method method = findMethod(name, values);
        // A class-only wrapper has no receiver, so an instance method is refused before it is
        // invoked.
        if (object == null && !Modifier.isStatic(method.getModifiers())) {
            throw new ReflectException("method " + name + " is not static in " + type.getName());
        }
        try {
            method.setAccessible(true);
            Object result = method.invoke(object, values);
            if (method.getReturnType() == void.class) {
                return this;
            }
            // A null result is wrapped with the declared return type, because null has no class.
            // That wrapper holds no object, so only static methods can follow it.
            return new ReflectUtils(result == null ? method.getReturnType() : result.getClass(), result);
        } catch (InvocationTargetException e) {
            throw new ReflectException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        List<Method> candidates = new ArrayList<>();
        // Public methods, inherited ones included, are listed first. Then come the declared
        // methods of the class and each of its superclasses, so a public match is found before a
        // private or protected one of the same name.
        for (Method m : type.getMethods()) {
            candidates.add(m);
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                candidates.add(m);
            }
        }
        for (Method m : candidates) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new ReflectException("no method " + name + " for " + args.length + " argument(s) in " + type.getName());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        // The counts must match. A null argument then fits any reference parameter but no
        // primitive one. Other arguments must be instances of the parameter's boxed type, so an
        // Integer fits int or Object but not long.
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == char.class) {
            return Character.class;
        }
        // void is the only primitive left at this point.
        return Void.class;
    }

    /**
     * Unchecked wrapper of any reflection failure.
     */
    public static class ReflectException extends RuntimeException {

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
