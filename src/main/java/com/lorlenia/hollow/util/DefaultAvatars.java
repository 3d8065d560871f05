/*
 * A fixed public array of four avatar addresses. Being an array, its entries can be replaced by
 * any caller, and an index must lie between 0 and 3.
 */
package com.lorlenia.hollow.util;

/**
 * Addresses of the default avatar pictures, for users and songs that have none of their own.
 */
public class DefaultAvatars {
    public static final String[] URLS = {
            "http://cache.music.example/avatar/default_0.png",
            "http://cache.music.example/avatar/default_1.png",
            "http://cache.music.example/avatar/default_2.png",
            "http://cache.music.example/avatar/default_3.png",
    };
}
