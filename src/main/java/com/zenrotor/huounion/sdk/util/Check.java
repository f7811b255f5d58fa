/*
 * Null checks and switchable assertions. checkNotNull throws NullPointerException with the
 * message, or returns the reference so it can be used inline. checkAssert does nothing unless
 * autoThrow is true; that private flag is false and never changed here, so failed assertions are
 * silent. throwOriginalException rethrows the deepest cause wrapped in a RuntimeException.
 */
package com.zenrotor.huounion.sdk.util;

/**
 * 检查工具类，提供非空检查和断言
 */

public class Check {

    /**
     * 为true时断言失败会抛出AssertionError
     */
    private static boolean autoThrow = false;

    public static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, "");
    }

    public static <T> T checkNotNull(T reference, String messages) {
        if (reference == null) {
            throw new NullPointerException(messages);
        }
        return reference;
    }

    public static void checkAssert(boolean result) {
        checkAssert(result, "");
    }

    public static void checkAssert(boolean result, String messages) {
        if (!result && autoThrow) {
            throw new AssertionError(messages);
        }
    }

    public static void checkAssert(boolean result, Object messages) {
        if (!result && autoThrow) {
            // messages.toString() runs only when the assertion fails and autoThrow is set.
            throw new AssertionError(messages.toString());
        }
    }

    public static void throwOriginalException(Throwable throwable) {
        throw new RuntimeException(findOriginalCause(throwable));
    }

    private static Throwable findOriginalCause(Throwable throwable) {
        Throwable original = throwable;
        // Walks the cause chain to its last link. The self-reference check stops on a throwable
        // whose cause is itself. Example: A caused by B caused by C yields C.
        while (original.getCause() != null && original != original.getCause()) {
            original = original.getCause();
        }
        return original;
    }
}
