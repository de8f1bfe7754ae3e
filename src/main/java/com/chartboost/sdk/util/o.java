/*
 * An unchecked exception whose toString returns only the message, without the usual class-name
 * prefix.
 */
package com.chartboost.sdk.util;

public class o
        extends RuntimeException
{
    final String a;

    o(String msg)
    {
        super(msg);
        this.a = msg;
    }

    @Override
    public String toString()
    {
        return a;
    }
}
