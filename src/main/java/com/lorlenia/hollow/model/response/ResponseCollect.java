package com.lorlenia.hollow.model.response;

/**
 * 请求反回
 */

public class ResponseCollect{
}
