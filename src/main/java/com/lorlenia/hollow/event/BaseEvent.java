/*
 * Base for events that carry neither a Result nor a payload. Both getters return null, and each
 * subclass supplies getType and overrides only the parts it uses.
 */
package com.lorlenia.hollow.event;

import com.lorlenia.hollow.model.response.Result;

public abstract class BaseEvent implements Event {

    @Override
    public Result getResult() {
        return null;
    }

    @Override
    public Object getPayload() {
        return null;
    }
}
