/*
 * Maps classes to integer codes. Class names are declared with declareFp, and getFp resolves an
 * object's class by walking up its superclass chain to the nearest declared class, caching each
 * class it visits. initFp must run first, since both tables start out null.
 */
package com.caltalix.util;

import java.util.Hashtable;

class ComUtils {
    private static Hashtable m_classToFp;
    private static Hashtable m_classNameToFp;
    private static final Object NOT_MAPPED = new Object();

    public static void initFp(int classes) {
        // The capacity is twice the expected class count, with a floor of 20: 50 classes gives
        // 100, and anything under 10 gives 20.
        if (classes < 10) {
            classes = 20;
        } else {
            classes = classes * 2;
        }

        m_classNameToFp = new Hashtable(classes, 0.75F);
        m_classToFp = new Hashtable(classes, 0.75F);
    }

    public static void declareFp(String className, int fp) {
        m_classNameToFp.put(className, new Integer(fp));
    }

    public static int getFp(Object objectToWrap) {
        if (objectToWrap == null) {
            throw new RuntimeException("can not wrap a null object");
        }

        return getFpFromClass(objectToWrap.getClass(), objectToWrap);
    }

    private static int getFpFromClass(Class classy, Object objectToWrap) {
        if (classy == null) {
            throw new RuntimeException("unable to find wrap for object of type: "
                    + objectToWrap.getClass().getName());
        }

        Object fp = m_classToFp.get(classy);
        // On a miss, the declared code or NOT_MAPPED is cached and the lookup retried; NOT_MAPPED
        // moves on to the superclass. If only java.lang.Number is declared as 7, an Integer
        // resolves to 7. A chain with no declaration throws once it passes Object.
        if (fp == null) {
            cache(classy);
            return getFpFromClass(classy, objectToWrap);
        } else if (fp == NOT_MAPPED) {
            return getFpFromClass(classy.getSuperclass(), objectToWrap);
        } else {
            return ((Integer) fp).intValue();
        }
    }

    private static void cache(Class classy) {
        String className = classy.getName();
        Object fp = m_classNameToFp.get(className);
        if (fp == null) {
            // Cached answers are never refreshed, so a declareFp made after a class was looked up
            // does not change that class's result.
            m_classToFp.put(classy, NOT_MAPPED);
        } else {
            m_classToFp.put(classy, fp);
        }
    }
}
