/*
 * Logging facade with general, per-class, socket and HTTP channels. Every method that would write
 * has an empty body, so calls produce no output. The remaining methods only add a prefix or a
 * fixed type and forward.
 */
package com.lorlenia.hollow.util;

public class Logger {

    public static void log(String type, String content) {
    }

    public static void info(String type, String content) {
        log(type, content);
    }

    public static void error(String type, String content) {
        log(type, content);
    }

    public static void warn(String content) {
        log("wrn", content);
    }

    /**
     * 日志分类输出
     */
    public static void errorClass(Class clazz, String content) {
    }

    public static void debugClass(Class clazz, String content) {
    }

    public static void infoClass(Class clazz, String content) {
    }

    public static void writeSocket(String type, String content) {
    }

    public static void writeSocketError(String type, String content) {
    }

    public static void socketDebug(String type, String content) {
        // socketDebug and socketError add the socket_prefix marker and forward to the matching
        // socket writer; the HTTP pair does the same with http_prefix.
        writeSocket(type, "socket_prefix: " + content);
    }

    public static void socketError(String type, String content) {
        writeSocketError(type, "socket_prefix: " + content);
    }

    public static void writeHttp(String type, String content) {
    }

    public static void writeHttpError(String type, String content) {
    }

    public static void httpDebug(String type, String content) {
        writeHttp(type, "http_prefix: " + content);
    }

    public static void httpError(String type, String content) {
        writeHttpError(type, "http_prefix: " + content);
    }
}
