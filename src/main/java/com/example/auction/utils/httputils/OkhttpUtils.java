/*
 * Sends each request asynchronously on a freshly built OkHttpClient and turns the outcome into a
 * Result for a UIHandler. A transport failure reaches onError with a failure message and code. For
 * a response, the body is read once into the Result's data. A successful response is also cached
 * and passed to onSuccess; any other status goes to onError with the HTTP code, and a 401 also
 * restarts the app at LoginActivity.
 */
package com.example.auction.utils.httputils;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.belsavel.cache.CacheUtil;
import com.example.auction.act.LoginActivity;
import com.example.auction.app.CustomApplication;
import com.example.auction.utils.UIHandler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.client.HttpResponseException;

public class OkhttpUtils {


    /**
     * Only forwards to httpPost; the HTTP method is whatever the Request was built with.
     */
    public static void stringRequest(Request request, UIHandler uiHandler) {
        httpPost(request, uiHandler);
    }


    public static void httpPost(Request request, final UIHandler uiHandler) {
        // BODY level logs the headers and full bodies of every call through HttpLogger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient client;
        // A new client and connection pool (up to 50 idle connections, kept 10 seconds) are built
        // on each call, so connections are not shared between requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS)  //设置读取超时时间
                .writeTimeout(100, TimeUnit.SECONDS) //设置写的超时时间
                .connectionPool(new ConnectionPool(50, 10, TimeUnit.SECONDS)) //创建一个连接池
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                .addNetworkInterceptor(loggingInterceptor);
        client = builder.build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, so
        // handlers must move any UI work there themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setMsg("网络不给力");
                // This check always holds and sets E00001. An HttpResponseException is also an
                // IOException, so the next check replaces that code with its status code.
                if (e instanceof IOException) {
                    result.setCode("E00001");
                }
                if (e instanceof HttpResponseException) {
                    result.setCode(((HttpResponseException) e).getStatusCode() + "");
                }
                uiHandler.onError(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                message.what = 1;
                // The body can be read only once, so its text is kept in message.obj and reused
                // below; the Message itself is never sent.
                message.obj = response.body().string();
                Result result = new Result();
                result.setMsg("请求成功");
                result.setData(message.obj.toString());
                // NEW_TASK is required to start an activity from the application context, and
                // CLEAR_TASK drops the existing back stack. Processing continues afterwards, so a
                // 401 also reaches onError with code "401".
                if (response.code() == 401) {   //跳转到登陆页面   重新登录
                    Intent intent = new Intent(CustomApplication.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CustomApplication.getAppContext().startActivity(intent);
                }
                try {
                    // On success the body is cached under the key "url" and the method returns. If
                    // onSuccess throws, the catch falls through and the same Result, with no code
                    // set, also goes to onError.
                    if (response.isSuccessful()) {
                        CacheUtil cacheUtil = new CacheUtil();
                        cacheUtil.saveData("url", message.obj.toString());
                        uiHandler.onSuccess(result);
                        return;
                    }
                    result.setCode(response.code() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    uiHandler.onError(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static class HttpLogger implements HttpLoggingInterceptor.Logger {

        /**
         * Writes each interceptor line at error level under the tag HttpLogInfo.
         */
        @Override
        public void log(String message) {
            new HttpLoggingInterceptor(new HttpLogger());
            Log.e("HttpLogInfo", message);
        }
    }

}
