/*
 * A base type that carries only a public, mutable sort key.
 */
package com.vivo.widgetweather.view;

/**
 * An item placed by its order; OrderedItemComparator sorts them ascending.
 */
public class OrderedItem {
    public int order;
}
