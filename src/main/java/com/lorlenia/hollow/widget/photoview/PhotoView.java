/*
 * Setting the MATRIX scale type in the constructor makes the view draw through the matrix that
 * setImageMatrix sets; the one-argument constructor chains to it with no attributes.
 */
package com.lorlenia.hollow.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn through its matrix, which a PhotoViewAttacher moves and scales.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }
}
