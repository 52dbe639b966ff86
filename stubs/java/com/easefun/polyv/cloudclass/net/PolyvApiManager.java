/*
 * Stand-in for the Polyv cloud-class SDK (not served by any registry here; its live-class service can't be had):
 * makes the SDK's JSON API (the app's PolyvLiveJsonApi) with Retrofit against the live-service stand-in, the files
 * under "<host>static/live/" of the backend replacement (host: Java system property "host", else
 * assets/server.properties). Replies are read with Gson and come as an Observable that runs the call when subscribed.
 */
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.net.api.PolyvLiveJsonApi;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Properties;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class PolyvApiManager {

    private static PolyvLiveJsonApi sLiveJsonApi;

    public static synchronized PolyvLiveJsonApi getPolyvLiveJsonApi() {
        if (sLiveJsonApi == null) {
            sLiveJsonApi = new Retrofit.Builder().baseUrl(host() + "static/live/")
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                            return new Converter<ResponseBody, Object>() {
                                @Override
                                public Object convert(ResponseBody body) {
                                    return new Gson().fromJson(body.charStream(), type);
                                }
                            };
                        }
                    })
                    .addCallAdapterFactory(new CallAdapter.Factory() {
                        @Override
                        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                            final Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
                            return new CallAdapter<Object, Observable<Object>>() {
                                @Override
                                public Type responseType() {
                                    return type;
                                }

                                @Override
                                public Observable<Object> adapt(final Call<Object> call) {
                                    return Observable.fromCallable(new Callable<Object>() {
                                        @Override
                                        public Object call() throws IOException {
                                            Response<Object> response = call.clone().execute();
                                            if (!response.isSuccessful()) {
                                                throw new HttpException(response);
                                            }
                                            return response.body();
                                        }
                                    });
                                }
                            };
                        }
                    })
                    .build().create(PolyvLiveJsonApi.class);
        }
        return sLiveJsonApi;
    }

    private static String host() {
        String host = System.getProperty("host");
        if (host != null) {
            return host;
        }
        Properties properties = new Properties();
        try (InputStream in = PolyvApiManager.class.getClassLoader().getResourceAsStream("assets/server.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty("host");
    }
}
