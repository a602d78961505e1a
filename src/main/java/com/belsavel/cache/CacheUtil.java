/*
 * Caches strings in the app's default SharedPreferences and turns cached values into a Result for
 * a CacheListener. saveData writes the value on a new background thread. pageDataRequest reads the
 * value and parses it on the caller's thread. listDataRequest reads the value on a new thread and
 * posts it to a Handler, so parsing and the callback run on the caller's looper thread. Both
 * request methods ignore their RequestParams and do nothing when the key has no stored value.
 */
package com.belsavel.cache;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.example.auction.app.CustomApplication;
import com.example.auction.utils.ResultParse;
import com.example.auction.utils.httputils.PageDataResultParse;
import com.example.auction.utils.httputils.Result;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONException;

public class CacheUtil {

    SharedPreferences preferences;

    public CacheUtil(){
        preferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getAppContext());
    }
    public interface CacheListener{
        void onSuccess(Result result) throws Exception;
    }

    public void saveData(final String key ,final String value){
        new Thread(){
            @Override
            public void run() {
                // commit() blocks until the write finishes, which is why it runs on a separate
                // thread.
                preferences.edit().putString(key, value).commit();
            }
        }.start();
    }

    public void pageDataRequest(String key , CacheListener listener, RequestParams params , Class clazz){
        String value = preferences.getString(key, null);
        if( value != null){
            onScucess(value, new PageDataResultParse(clazz), listener);
        }
    }

    public void listDataRequest(final String key , final CacheListener listener, RequestParams params , final ResultParse parser){

        // The no-argument Handler binds to the calling thread's Looper, so listDataRequest must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String value = msg.getData().getString("str");
                onScucess(value, parser, listener);
            }
        };

        new Thread(){
            @Override
            public void run() {
                String value = preferences.getString(key, null);
                if ( value == null){
                    return;
                } else {
                    sendHandler(handler, value);
                }
            }
        }.start();


    }

    /**
     * Passes the value under the "str" key, which handleMessage reads back.
     */
    private void sendHandler(Handler handler, String value){
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("str", value);
        msg.setData(bundle);
        handler.sendMessage(msg);


    }

    /**
     * Any exception from the parser sets the code to "E00002", so the listener is not called on a
     * parse failure.
     */
    private void onScucess(String value , ResultParse parse , CacheUtil.CacheListener listener){
        Result result = new Result();
        try {
            parse.parse(result, value);
        } catch (JSONException e) {
            result.setCode("E00002");
            result.setMsg("");
            result.setException(e);
            e.printStackTrace();
        } catch (IOException e) {
            result.setCode("E00002");
            result.setMsg("");
            result.setException(e);
            e.printStackTrace();
        }catch (Exception e){
            result.setCode("E00002");
            result.setMsg("");
            result.setException(e);
            e.printStackTrace();

        }

        // Only code "000000" reaches the listener, and any exception it throws is printed and
        // dropped.
        if(result.getCode().equals("000000")){
            try {
                listener.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
