/*
 * Builds one Retrofit per enum constant when the enum initializes, each on its own OkHttpClient
 * that stamps an Authorization header. Callers take getRetrofit() and create service interfaces
 * from it.
 */
package cn.drarotec.openapi.v1;

import cn.drarotec.config.BotConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit per environment, on BotConfig's baseUrl or sandboxUrl. Every request carries the
 * bot token from bot.yaml in its Authorization header.
 */
public enum OpenRetrofit {
    PRODUCT(BotConfig.DEFAULT.getBaseUrl()),
    SANDBOX(BotConfig.DEFAULT.getSandboxUrl());

    private final Retrofit retrofit;

    OpenRetrofit(String baseUrl) {
        // The token is captured once here, and both constants read it during enum initialization.
        String token = BotConfig.DEFAULT.formatBetterToken();
        // header() replaces any Authorization the request already has rather than adding a second
        // one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", token).build()))
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
