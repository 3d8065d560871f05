/*
 * ChatLeft under another name; it adds no behavior.
 */
package com.lorlenia.hollow.modelapp.chat;

import android.content.Context;
import android.view.View;

public class ChatLeftItem extends ChatLeft {

    public ChatLeftItem(Context context, View rootView) {
        super(context, rootView);
    }
}
