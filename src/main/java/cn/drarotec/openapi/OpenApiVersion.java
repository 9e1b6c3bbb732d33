package cn.drarotec.openapi;

public class OpenApiVersion {
    /**
     * 目前仅有一个 openapi 版本, APIv1
     * 直接访问 api 将会自动获取 v1 版本的返回
     */
    public static long APIv1 = 1;
    /**
     * Prefixes "v" to APIv1, giving "v1".
     */
    public static String APIVersionString(OpenApiVersion version) {
        return "v" + APIv1;
    }
}
