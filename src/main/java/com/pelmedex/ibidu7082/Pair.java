/*
 * Mutable pair of two strings, both null until set; the setters accept null, and nothing links the
 * two values.
 */
package com.pelmedex.ibidu7082;

public final class Pair
{
    private String first  = null;
    private String second = null;

    public final String getFirst()
    {
        return first;
    }

    public final void setFirst(final String first)
    {
        this.first = first;
    }

    public final String getSecond()
    {
        return second;
    }

    public final void setSecond(final String second)
    {
        this.second = second;
    }
}
