/*
 * Sorts OrderedItem objects by ascending order field. Orders 3 and 5 give -2, so the item with
 * order 3 comes first.
 */
package com.vivo.widgetweather.view;

import java.util.Comparator;

public final class OrderedItemComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        OrderedItem item = (OrderedItem) o;
        OrderedItem item2 = (OrderedItem) o2;
        return item.order - item2.order;
    }
}
