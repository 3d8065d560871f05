/*
 * Maps JSON keys style and category onto the styles and type fields.
 */
package com.lorlenia.hollow.model.response;

import com.google.gson.annotations.SerializedName;

public class StyleModel {

    @SerializedName("style")
    public String styles;//风格

    @SerializedName("category")
    public String type;//类型

}
