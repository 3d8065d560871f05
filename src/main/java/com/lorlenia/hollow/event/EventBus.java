/*
 * Process-wide singleton event bus. post queues an event on a Handler bound to the Looper of the
 * thread that first called getInstance, which then delivers it to every registered listener in
 * registration order. dispatchTo instead calls one listener at once on the caller's thread. All
 * list access and delivery run under the EventBus class lock.
 */
package com.lorlenia.hollow.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile EventBus instance;

    /**
     * Holds strong references, so a listener stays reachable until it calls unregister.
     */
    private List<EventListener> listeners = new ArrayList<>();

    /**
     * new Handler() binds to the constructing thread's Looper. The first getInstance call
     * therefore decides which thread runs every posted delivery.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Delivery holds the class lock for every listener, so register or unregister calls
            // from other threads wait until the dispatch ends.
            synchronized (EventBus.class) {
                if (listeners.size() > 0) {
                    for (EventListener listener : listeners) {
                        listener.onEvent((Event) msg.obj);
                    }
                }
            }
        }
    };

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                // The second null check stops two threads that both passed the outer check from
                // creating two instances.
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Event event) {
        synchronized (EventBus.class) {
            // Returns right after queuing. Listeners run later, one message per event.
            Message msg = handler.obtainMessage();
            msg.obj = event;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    public void register(EventListener listener) {
        synchronized (EventBus.class) {
            // Registering the same listener twice has no effect, so each event reaches it once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void dispatchTo(EventListener listener, Event event) {
        synchronized (EventBus.class) {
            // Skips the queue and the listener list, so the listener need not be registered.
            listener.onEvent(event);
        }
    }

    public void unregister(EventListener listener) {
        synchronized (EventBus.class) {
            // Removing a listener that was never registered has no effect.
            listeners.remove(listener);
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
