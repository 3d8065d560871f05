/*
 * Serializable profile of a message sender, parsed from socket JSON.
 */
package com.lorlenia.hollow.model.socket;

import java.io.Serializable;

/**
 * 这个类能唯一标示一个人
 */
public class Sender implements Serializable{
    public String userEmail;
    public long userToken;
    public String avatar;
    public String nickname;
    public int gender;

    /**
     * A fixed serial id lets serialized senders still be read after compatible field changes.
     */
    private static final long serialVersionUID = 8056725541579773141L;
}
