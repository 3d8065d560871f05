/*
 * View base that listens for EventBus events, holds its presenter and names itself by its simple
 * class name.
 */
package com.lorlenia.hollow.base.activity;

import com.lorlenia.hollow.event.EventBus;

public abstract class BaseView<T extends BasePresenter> implements EventBus.EventListener {

    protected T presenter;

    public String getViewName() {
        return getClass().getSimpleName();
    }

}
