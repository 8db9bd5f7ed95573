/*
 * Growable list backed by an Object array, with its element count kept apart from the array's
 * length. add makes room through ensureCapacityInternal, which bumps modCount, and grow enlarges
 * the array by half or to the needed size. get and set index the backing array directly, and
 * getElementData returns that array itself.
 */
package com.segment.parallel.actor;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class ObjectArrayList<E> extends AbstractList<E>
    implements java.io.Serializable, java.lang.Cloneable, List<E>, RandomAccess
{
    private static final Object[] EMPTY_ELEMENTS = new Object[0];

    private int count;

    private transient Object[] elementData;

    public
    ObjectArrayList(int capac)
    {
        // A negative capacity is rejected; zero is allowed and grows on the first add.
        if(capac < 0) {
            throw new IllegalArgumentException(
                "Illegal Capacity: "+capac);
        }
        elementData = new Object[capac];
    }

    public final int size()
    {
        return count;
    }

    public final E get(int index)
    {
        return ((E[])elementData)[index];
    }

    /**
     * The array may be longer than size(); only the first size() entries are elements.
     */
    public final Object[] getElementData()
    {
        return elementData;
    }

    public final E set(int index, E element)
    {
        Object oldValue = elementData[index];
        elementData[index] = element;
        return (E)oldValue;
    }

    public final boolean add(E e)
    {
        ensureCapacityInternal(count + 1);  // Increments modCount!!
        elementData[count++] = e;
        return true;
    }

    public final void add(int index, E element)
    {
        ensureCapacityInternal(count + 1);

        final Object elementData[] = this.elementData;
        // Shifts the tail right by one; with count 3 and index 1, entries 1 and 2 move to 2 and 3.
        System.arraycopy(elementData, index, elementData, index + 1, count - index);
        this.elementData[index] = element;
        count += 1;
    }

    public final void clear()
    {
        modCount++;

        // Nulls used slots so their objects can be collected, keeping the capacity.
        for (int i = 0; i < count; i++)
            elementData[i] = null;

        count = 0;
    }

    private void ensureCapacityInternal(int $)
    {
        if (elementData == EMPTY_ELEMENTS)
            $ = Math.max(10, $);
        ensureExplicitCapacity($);
    }

    private void ensureExplicitCapacity(int $)
    {
        modCount++;

        // overflow-conscious code
        if ($ - elementData.length > 0)
            grow($);
    }

    private void grow(int $)
    {
        // overflow-conscious code
        final int n = elementData.length;
        // Grows by half; from capacity 0 the lengths go 1, 2, 3, 4, 6, 9, since the needed size
        // wins when half is too small.
        int newCapacity = n + (n >> 1);

        if(newCapacity - $ < 0)
            newCapacity = $;

        if(newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity($);

        elementData = Arrays.copyOf(elementData, newCapacity);
    }

    private static int hugeCapacity(int $)
    {
        // A negative minimum means count + 1 wrapped past Integer.MAX_VALUE.
        if ($ < 0) // overflow
            throw new OutOfMemoryError();
        return $ > MAX_ARRAY_SIZE ? Integer.MAX_VALUE : MAX_ARRAY_SIZE;
    }

    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;
}
