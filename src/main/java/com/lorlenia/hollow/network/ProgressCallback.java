/*
 * Callback for transfer progress, given a float progress value and the long total.
 */
package com.lorlenia.hollow.network;

public interface ProgressCallback {
    void onProgress(float progress, long total);
}
