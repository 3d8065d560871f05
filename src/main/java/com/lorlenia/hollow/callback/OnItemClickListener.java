/*
 * Receives a clicked view together with the data item bound to it.
 */
package com.lorlenia.hollow.callback;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data);
}
