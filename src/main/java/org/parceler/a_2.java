package org.parceler;

import java.util.ArrayList;
import java.util.List;

/**
 * Identity-based index of objects; index 0 always holds null.
 */
public final class a_2
{
    // Marks a slot that has been reserved but not yet filled
    private static final Object a = new Object();
    private final List<Object> b = new ArrayList<Object>();

    public a_2()
    {
        // Slot 0 holds null, so b(null) returns 0.
        a(null);
    }

    public int a()
    {
        return a(a);
    }

    public int a(Object o)
    {
        b.add(o);
        return b.size() - 1;

    }

    public void a(int index, Object o)
    {
        // Replaces an existing slot, appends when index equals size, and throws when index is
        // larger.
        if (b.size() > index)
        {
            b.remove(index);
        }
        b.add(index, o);
    }

    public boolean a(int index)
    {
        return index < b.size();
    }

    public int b(Object o)
    {
        for (int i = 0; i < b.size(); i++)
        {
            // Compares by identity, so the first matching slot wins.
            if (b.get(i) == o)
            {
                return i;
            }
        }
        return -1;
    }

    public boolean b(int index)
    {
        return b.get(index) == a;
    }

    public Object c(int index)
    {
        return b.get(index);
    }
}
