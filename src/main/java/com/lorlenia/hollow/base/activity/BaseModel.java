/*
 * Empty model base typed by a BasePresenter; it declares no members.
 */
package com.lorlenia.hollow.base.activity;

public abstract class BaseModel<T extends BasePresenter> {
}
