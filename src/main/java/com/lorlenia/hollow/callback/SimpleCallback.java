/*
 * Parameterless callback invoked once some piece of work has finished.
 */
package com.lorlenia.hollow.callback;

public interface SimpleCallback {
    void onDone();
}
