/*
 * Replacement for RxHttp (not served by any registry): only the members this app calls. A form POST
 * runs on OkHttp off the main thread and its JSON body is parsed with Gson.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttp {
    private static OkHttpClient client;
    private static String baseUrl;

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    /** Called once at start-up with the client and the server address that relative paths resolve against. */
    public static void init(OkHttpClient okHttpClient, String serverUrl) {
        client = okHttpClient;
        baseUrl = serverUrl;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(baseUrl + path);
    }

    /** A null value is left out of the form. */
    public RxHttp add(String key, Object value) {
        if (value != null) {
            form.add(key, String.valueOf(value));
        }
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
