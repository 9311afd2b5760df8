/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): the items
 * a WheelView shows, one row each, in list order.
 */
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    /** A null list is an empty wheel. */
    public ArrayWheelAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The item at index, or null outside the list. */
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }
}
