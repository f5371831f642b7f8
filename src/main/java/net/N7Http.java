/*
 * Wraps OkHttp for blocking GET and JSON POST calls that return the response body as a String.
 * Failures come back as a string starting with "ERROR Unexpected:" rather than as exceptions, so
 * callers must check that prefix. thread_get runs a GET on its own thread and hands the result to
 * JavaScript through SDKWrapper.
 */
package net;

import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class N7Http
{
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Starts a new thread for each call. The result is Base64-encoded with NO_WRAP, giving one
     * line with no newline, from the platform-default charset bytes.
     */
    public static void thread_get(final String url,final String params){
        new Thread(new Runnable(){
            @Override
            public void run() {
                String response = N7Http.get(url,params);
                SDKWrapper.n7jlog("response:"+response);
                SDKWrapper.n7calltojs("N7HttpToJava.java_get_response", Base64.encodeToString(response.getBytes(),Base64.NO_WRAP));
            }
        }).start();
    }

    public static String get(String url,String params){
        OkHttpClient client = new OkHttpClient();
        String values = "";
        if(null != params && params.length()>0){
            values=url+'?'+params;
        }else{
            values=url;
        }
        SDKWrapper.n7jlog("n7http:url:"+values);
        try{
            Request request = new Request.Builder().get().url(values).build();
            Response response = client.newCall(request).execute();
            if(response.isSuccessful()){
                return response.body().string();
            }else{
                String err = response.toString();
                // The body is unread on this path, so the response is closed explicitly; on
                // success, string() consumes the body.
                response.close();
                return "ERROR Unexpected:" + err;
            }
        }catch(Exception err){
            // A null exception message yields "ERROR Unexpected:null".
            return "ERROR Unexpected:" + err.getMessage();
        }
    }
    /**
     * A null jsonparams throws inside the try and comes back as an error string.
     */
    public static String post_json(String url,JSONObject jsonparams){
        OkHttpClient client = new OkHttpClient();

        try{
            RequestBody body = RequestBody.create(JSON, jsonparams.toString());
            Request request = new Request.Builder()
                    .post(body)
                    .url(url)
                    .addHeader("Content-Type", "application/json").build();
            Response response = client.newCall(request).execute();
            if(response.isSuccessful()){
                return response.body().string();
            }else{
                String err = response.toString();
                response.close();
                return "ERROR Unexpected:" + err;
            }
        }catch(Exception err){
            return "ERROR Unexpected:" + err.getMessage();
        }
    }

}
