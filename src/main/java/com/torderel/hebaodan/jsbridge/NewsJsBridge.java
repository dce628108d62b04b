/*
 * Handler for news requests from web content: it reads the news id from the request's data object,
 * the callback name from the request and the stored secKey from preferences, answers the callback,
 * then opens the message detail screen. For a request {"callbackName":"cb","data":{"id":5}} it
 * responds to "cb" with status "1" and starts the detail activity with id 5, reqSource "SJB" and
 * the saved secKey. A null request or a JSON error ends handling with nothing sent.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.hebaodan.MessageDisplayActivity;
import com.torderel.hebaodan.utils.JsonUtils;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻模块的处理类型
 */

public class NewsJsBridge extends BaseHandler {

    protected static String actionName = "webViewNews";

    public NewsJsBridge(Activity activity, JsBridge jsBridge) {
        super(activity, jsBridge);
    }

    /**
     *跳转到详情页
     */
    private void openMessageDisplay(String secKey, int id){
        // The id, source tag and secKey travel as intent extras read by the detail activity.
        Intent intent = new Intent(activity, MessageDisplayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("reqSource", "SJB");
        intent.putExtra("secKey", secKey);
        activity.startActivity(intent);
    }

    /**
     *返回结果并跳转到详情页
     */
    private void sendCallbackResult(String callbackName,
                               String secKey, int id, JSONObject jsonData){
        JSONObject jsonObject = new JSONObject();
        try{
            if (jsonData == null) {
                //jsonData为空
                jsonObject.put("status","0");
                jsonObject.put("data",null);
            }else {
                jsonObject.put("status", "1");
                jsonObject.put("data", null);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The response is sent before navigation, so the page gets its callback even though a new
        // screen is then started.
        respond(callbackName,jsonObject);
        openMessageDisplay(secKey, id);
    }

    @Override
    public Object handle(JSONObject requestData) {
        if (null != requestData) {
            Logger.v(requestData.toString());
            String callbackName = null;
            try{
                //请求中的data数据
                JSONObject jsonObject = requestData.getJSONObject("data");
                // A missing data object or id throws JSONException, caught below, so no callback
                // is sent and no screen opens.
                int id = jsonObject.getInt("id");
                callbackName = JsonUtils.getString(requestData,"callbackName");
                // Falls back to null when no secKey has been saved; the intent then carries a null
                // extra.
                String secKey = PreferenceUtils.getString(BApplication.getApplication(), "secKey", null);
                sendCallbackResult(callbackName,secKey,id,jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
