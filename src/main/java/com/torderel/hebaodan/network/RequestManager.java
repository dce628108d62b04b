/*
 * Sends the app's server calls through one lazily created Volley queue. Each public method builds
 * a URL from the API host plus a path, wraps the caller's ResponseCallback in a listener from the
 * response listener package, and adds a request that runs off the caller's thread. Parsed replies
 * come back through those listeners, while transport errors of the JSON and multipart requests
 * reach callback.onError through CallbackErrorListener. The upload path assembles a multipart body
 * in memory and reports copy progress to its listener.
 */
package com.torderel.hebaodan.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.listener.BaseResponseListener;
import com.torderel.hebaodan.network.response.listener.impl.MessageResponseListener;
import com.torderel.hebaodan.network.response.listener.impl.NewsDetailResponseListener;
import com.torderel.hebaodan.network.response.listener.impl.VersionCheckResponseListener;
import com.torderel.hebaodan.network.response.model.NewsDetailModel;
import com.torderel.hebaodan.network.response.model.VersionCheckModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 应用服务器接口（Volley）
 */
public class RequestManager {

    /**
     * 接口地址，可用系统属性 hebaodan.apiHost 指向其他服务器
     */
    public static final String DEFAULT_API_HOST = "http://app.example/";

    /**
     * Created on the first getInstance call and kept for the process; getInstance is synchronized,
     * so concurrent first calls still build one queue.
     */
    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager() {
        // With NoCache every request goes to the network, and the queue is started here so that
        // added requests are dispatched at once.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Reads the installed package's versionName through the application context and returns null
     * if the package lookup fails.
     */
    public static String getAppVersionName() {
        Context context = BApplication.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Uri.Builder api(String path) {
        return Uri.parse(System.getProperty("hebaodan.apiHost", DEFAULT_API_HOST)).buildUpon().appendEncodedPath(path);
    }

    public void checkVersion(ResponseCallback<VersionCheckModel> callback) {
        // Uri.Builder encodes the query values, giving for example ?source=android&versionName=1.0
        // for version 1.0.
        String url = api("api/version/check").appendQueryParameter("source", "android")
                .appendQueryParameter("versionName", getAppVersionName()).toString();
        // One listener object serves as both the success and the error listener of the string
        // request.
        VersionCheckResponseListener listener = new VersionCheckResponseListener(callback);
        requestQueue.add(new StringRequest(Request.Method.GET, url, listener, listener));
    }

    public void getNewsDetail(String secKey, int id, ResponseCallback<NewsDetailModel> callback) {
        Uri.Builder url = api("api/news/detail").appendQueryParameter("id", String.valueOf(id));
        // secKey is optional here: with null only the id parameter is sent.
        if (secKey != null) {
            url.appendQueryParameter("secKey", secKey);
        }
        NewsDetailResponseListener listener = new NewsDetailResponseListener(callback);
        requestQueue.add(new StringRequest(Request.Method.GET, url.toString(), listener, listener));
    }

    public void reportDeviceInfo(String secKey, ResponseCallback<String> callback) {
        JSONObject device = new JSONObject();
        try {
            device.put("secKey", secKey);
            device.put("source", "android");
            device.put("version", getAppVersionName());
            device.put("model", Build.MODEL);
            device.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // The exception is only logged, so the report is still posted with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // The device fields go as a JSON body; a JSON reply goes to MessageResponseListener and a
        // transport error straight to callback.onError.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, api("api/device/report").toString(), device,
                new MessageResponseListener(callback), new CallbackErrorListener(callback)));
    }

    public void uploadImage(File file, String secKey, ResponseCallback<String> callback) {
        Uri.Builder url = api("api/upload/image");
        if (secKey != null) {
            url.appendQueryParameter("secKey", secKey);
        }
        requestQueue.add(new MultipartRequest(url.toString(), file,
                new MessageResponseListener(callback), new CallbackErrorListener(callback)));
    }

    /**
     * Adapts Volley's error callback to ResponseCallback by forwarding the error unchanged.
     */
    private static class CallbackErrorListener implements Response.ErrorListener {
        private final ResponseCallback<?> callback;

        CallbackErrorListener(ResponseCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onError(error);
        }
    }

    /**
     * 以multipart/form-data上传一个文件，写出请求体时报告进度
     */
    private static class MultipartRequest extends Request<JSONObject> {
        /**
         * Static, so the boundary is computed once per class load and shared by every upload in
         * the process.
         */
        private static final String BOUNDARY = "----hebaodan" + System.currentTimeMillis();
        private final File file;
        /**
         * Gets the parsed reply and, because getBody hands it to ProgressOutputStream, also the
         * progress of building the body.
         */
        private final BaseResponseListener<JSONObject> listener;

        MultipartRequest(String url, File file, BaseResponseListener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.file = file;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            // Announces the same boundary that getBody writes around the part.
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            // The file goes as a single part named file, under its own name and with a fixed
            // image/jpeg type whatever it holds.
            byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes();
            byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is assembled in memory before Volley sends it, so progress counts
            // bytes copied into the buffer; the total is head plus file plus tail, for example 120
            // + 1000 + 30 = 1150 for a 1000-byte file with those part sizes.
            try (InputStream in = new FileInputStream(file);
                 ProgressOutputStream out = new ProgressOutputStream(body,
                         (int) (head.length + file.length() + tail.length), listener)) {
                out.write(head);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.write(tail);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returned even after an IOException, then holding only the bytes written before it.
            return body.toByteArray();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset taken from the response headers, then parses the text
                // as a JSON object; a bad charset or bad JSON becomes a ParseError for the error
                // listener.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Volley calls this on its delivery thread, which for a queue built this way is the
            // main thread.
            listener.onResponse(response);
        }
    }
}
