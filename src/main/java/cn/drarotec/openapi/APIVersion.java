/*
 * Builds the version string from APIv1, so with APIv1 at 1 the result is "v1".
 */
package cn.drarotec.openapi;

public class APIVersion {
    public static long APIv1 = 1;
    public static String APIVersionString(APIVersion version) {
        return "v" + APIv1;
    }
}
