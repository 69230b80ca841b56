/*
 * Wraps one String, possibly null, that is set once and only read afterwards.
 */
package com.cyvirel;

/**
 * 字符串
 */
public class StringHolder
{
    private String value;

    public StringHolder(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
