/*
 * Walks a class's superclass chain and, when the target is an interface, recurses into each
 * declared interface, which also reaches superinterfaces.
 */
package com.util;

public final class ClassUtil
{
    /**
     * @return <code>true</code> if 'subtype' is a subtype of 'supertype' or if
     *         'subtype' is the same as 'supertype'. Returns <code>false</code>
     *         otherwise.
     */
    public static boolean isSubtypeOf(Class<?> subtype, Class<?> supertype)
    {
        // Identity is checked first, so two nulls give true while a single null gives false.
        if(subtype == supertype)
        {
            return true;
        }
        if(subtype == null || supertype == null)
        {
            return false;
        }
        while(subtype != null)
        {
            if(subtype == supertype)
            {
                return true;
            }
            if(supertype.isInterface())
            {
                Class<?>[] interfaces = subtype.getInterfaces();

                for(Class<?> tmpInter : interfaces)
                {
                    if(isSubtypeOf(tmpInter, supertype))
                    {
                        return true;
                    }
                }
            }
            // For an interface subtype getSuperclass returns null, ending the loop once its
            // interfaces are checked.
            subtype = subtype.getSuperclass();
        }
        return false;
    }
}
