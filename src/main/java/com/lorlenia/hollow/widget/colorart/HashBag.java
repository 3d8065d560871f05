/*
 * A HashMap used as a multiset: add(k) increments k's count starting from 1, getCount returns 0
 * for absent keys, and keyIterator walks the distinct keys in hash order.
 */
package com.lorlenia.hollow.widget.colorart;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 一个统计集合类
 * @param <K>
 */
public class HashBag<K> extends HashMap<K,Integer> {
    public int getCount(K key){
        return get(key)==null?0: get(key);
    }

    public Iterator<K> keyIterator(){
        return keySet().iterator();
    }

    public void add(K k) {
        if (get(k) == null) {
            this.put(k, 1);
        } else {
            this.put(k, get(k) + 1);
        }
    }
}
