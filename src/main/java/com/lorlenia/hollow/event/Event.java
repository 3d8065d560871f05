/*
 * Event contract for EventBus. An integer type selects handling, and the optional result and
 * payload carry the data; listeners must null-check both.
 */
package com.lorlenia.hollow.event;

import com.lorlenia.hollow.model.response.Result;

public interface Event {

    /**
     * Listeners switch on this value, such as 2008 or 1010 in GuideActivity.
     */
    int getType();

    Result getResult();

    Object getPayload();
}
