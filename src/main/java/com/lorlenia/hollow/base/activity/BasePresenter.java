/*
 * Presenter base typed by view and model, exposing its protected model through getModel.
 */
package com.lorlenia.hollow.base.activity;

public abstract class BasePresenter<T extends BaseView, K extends BaseModel> {
    protected K model;

    public K getModel() {
        return model;
    }
}
