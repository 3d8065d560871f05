/*
 * Outcome callback: onSuccess gets the result data, onFailure a numeric code such as -1.
 */
package com.lorlenia.hollow.network;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code);
}
