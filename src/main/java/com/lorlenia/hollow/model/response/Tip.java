/*
 * Bundles content, nickname, tips and welcome strings with an int type.
 */
package com.lorlenia.hollow.model.response;

public class Tip{

    public String content;
    public String nickname;
    public int type;
    public String tips;
    public String welcome;//欢迎语

}
