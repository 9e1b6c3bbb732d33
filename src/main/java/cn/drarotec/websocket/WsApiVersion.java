/*
 * Builds the version label, "v" plus APIv1, so "v1" by default.
 */
package cn.drarotec.websocket;

public class WsApiVersion {
    public static long APIv1 =1L;
    public static String APIVersionString(WsApiVersion wsApiVersion){
        return "v"+ APIv1;
    }
}
