/*
 * Holds token, domain and prefix strings from the server; toString prints all three, quoting each.
 */
package com.lorlenia.hollow.model.response;

public class QiNiuToken {
    public String token;
    public String domain;
    public String prefix;

    @Override
    public String toString() {
        return "QiNiuToken{" +
                "token='" + token + '\'' +
                ", domain='" + domain + '\'' +
                ", prefix='" + prefix + '\'' +
                '}';
    }
}
