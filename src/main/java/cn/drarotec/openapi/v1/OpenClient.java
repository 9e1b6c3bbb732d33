/*
 * Creates Retrofit proxies for a service interface, from either OpenRetrofit.PRODUCT or
 * OpenRetrofit.SANDBOX.
 */
package cn.drarotec.openapi.v1;

public class OpenClient {
    public static <T> T getService(Class<T> service) {
        return OpenRetrofit.PRODUCT.getRetrofit().create(service);
    }
    public static <T> T getServiceSandbox(Class<T> service) {
        return OpenRetrofit.SANDBOX.getRetrofit().create(service);
    }
}
