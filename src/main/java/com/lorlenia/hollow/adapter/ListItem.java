/*
 * A typed row entry: view type, data, and a position value.
 */
package com.lorlenia.hollow.adapter;

public class ListItem<T> {
    public int type;
    public T data;
    public int position;
}
