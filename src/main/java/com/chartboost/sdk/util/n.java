/*
 * Checks that two ints are equal and throws o with a message such as "3 != 4" when they differ.
 */
package com.chartboost.sdk.util;

public class n
{
    public static void a(int a, int b)
    {
        if ((a != b))
        {
            throw new o(a + " != " + b);
        }
    }
}
