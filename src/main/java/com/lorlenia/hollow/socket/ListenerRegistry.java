/*
 * Keeps a thread-safe queue of listeners for each event name. Callers can add and remove entries
 * and read them back as snapshot lists. Each mutator returns this, so calls can be chained.
 */
package com.lorlenia.hollow.socket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class ListenerRegistry<T> {
    private ConcurrentMap<String, ConcurrentLinkedQueue<T>> listeners
            = new ConcurrentHashMap<>();

    public ListenerRegistry() {

    }

    private boolean isEqual(T a, T b) {
        // equals is called on the listener passed to unregister, so that argument must be
        // non-null.
        return a.equals(b);
    }

    /**
     * Duplicates are allowed: registering the same listener twice stores it twice, and it is then
     * notified twice per event.
     */
    public ListenerRegistry register(String event, T listener) {
        ConcurrentLinkedQueue<T> queue = listeners.get(event);
        if (queue == null) {
            ConcurrentLinkedQueue<T> newQueue = new ConcurrentLinkedQueue<>();
            // If another thread installed a queue between get and putIfAbsent, that queue is
            // returned and used, and newQueue is discarded, so both registrations land in one
            // queue.
            queue = listeners.putIfAbsent(event, newQueue);
            if (queue == null) {
                queue = newQueue;
            }
        }
        queue.add(listener);
        return this;
    }

    /**
     * Removes only the first entry equal to listener, so one of two duplicate registrations stays.
     * An unknown event is a no-op.
     */
    public ListenerRegistry unregister(String event, T listener) {
        ConcurrentLinkedQueue<T> queue = listeners.get(event);
        if (queue != null) {
            Iterator<T> iterator = queue.iterator();
            while (iterator.hasNext()) {
                T value = iterator.next();
                if (isEqual(listener, value)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return this;
    }


    /**
     * Never returns null. The copy lets callers iterate while other threads register or
     * unregister.
     */
    public List<T> getListeners(String event) {
        ConcurrentLinkedQueue<T> queue = listeners.get(event);
        if (queue != null) {
            return new ArrayList<>(queue);
        } else {
            return new ArrayList<>(0);
        }
    }

    public ListenerRegistry clear() {
        listeners.clear();
        return this;
    }
}
