/*
 * Holds the isShowSearch switch sent in the server configuration.
 */
package com.lorlenia.hollow.model.response;

/**
 * @description 配置信息
 */
public class Config {
    public boolean isShowSearch;
}
