/*
 * Splash screen that asks a config server whether to show a web page or the app's main screen,
 * then opens one and closes itself. onCreate starts push and, 500 ms later, calls requestServer,
 * which keeps retrying every 3 s while there is no network. The OkHttp callback runs off the main
 * thread, so it passes results as message codes to handler, which shows toasts or starts the
 * chosen activity on the main thread. The client, request and callback are kept in fields so that
 * a failed call can be sent again.
 */
package com.zenmeto.liuliang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zenmeto.liuliang.bean.BaseBean;
import com.google.gson.Gson;
import com.xiao.fish.news.mush.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartActivity extends Activity {

    private MyCallBack callBack;//声明我们定义的回调函数
    private OkHttpClient mOkHttpClient;
    private Request request;
    private static final String MY_APPID = "com.xiao.fish.news.mush";
    private static final String URL_PATH = "http://config-server.example/biz/getAppConfig?appid=com.xiao.fish.news.mush";
    private static final String APP_PACKAGE = "com.xiao.fish.news.mush";//包名
    private static final String APP_MAIN_PATH = "com.zeus.amxpj_1.activity.OneActivity";//要跳转的原主界面的路径
    private static final String MY_WEB_PATH = "com.zenmeto.liuliang.activity.WebActivity";//要跳转的网页界面的路径

    /**
     * 发送请求
     */
    private void requestServer() {
        if (isNetworkConnected(StartActivity.this)) {
            // 1.创建OKHttpClient对象
            mOkHttpClient = new OkHttpClient();
            //2.创建Request
            request = new Request.Builder().url(URL_PATH).build();
            //3.创建Call
            Call call = mOkHttpClient.newCall(request);
            // Stored so that onFailure can enqueue the same callback again on a new call built
            // from the stored request.
            callBack = new MyCallBack();
            call.enqueue(callBack); //将请求添加到调度中

        } else {
            Toast.makeText(StartActivity.this, "无网络连接，请检查你的网络~", Toast.LENGTH_LONG).show();
            // No request is sent while offline. The method reschedules itself on handler, so it
            // shows a toast every 3 s until a network appears.
            handler.postDelayed(this::requestServer, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_start);

        JPushInterface.init(getApplicationContext());
        // The first attempt runs on the main thread after 500 ms. Later attempts are scheduled
        // through handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestServer();
            }
        }, 500);
    }


    /**
     * OkHttp calls these methods on a worker thread, so they post messages to handler instead of
     * touching views.
     */
    class MyCallBack implements okhttp3.Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // The same request is sent again after 3 s, and code 1 shows a toast right away. Each
            // further failure schedules another retry, so retries go on until a response arrives.
            handler.postDelayed(() -> mOkHttpClient.newCall(request).enqueue(callBack), 3000);
            Message message = new Message();
            message.what = 1;
            message.obj = "无法获取数据，请检查网络...";
            handler.sendMessage(message);
        }


        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String mString = response.body().string();
            Log.e("dcg", "请求结果：" + mString);
            try {
                BaseBean mBaseBean = new Gson().fromJson(mString, BaseBean.class);
                // The web page is chosen only when success is true, a config exists, showWeb
                // equals "1" and url is non-empty. For example, showWeb "0" or an empty url leads
                // to code 3.
                if (mBaseBean != null && mBaseBean.isSuccess() && mBaseBean.getAppConfig() != null && mBaseBean.getAppConfig().getShowWeb().equals("1") && !TextUtils.isEmpty(mBaseBean.getAppConfig().getUrl())) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = mBaseBean.getAppConfig().getUrl();
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 shows the text in obj. Code 2 opens the web screen with obj as the "url"
            // extra. Code 3 opens the main screen. Codes 2 and 3 finish the splash, so Back does
            // not return to it.
            switch (msg.what) {
                case 1:
                    Toast.makeText(StartActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Intent webIntent = new Intent();
                    webIntent.setComponent(new ComponentName(APP_PACKAGE, MY_WEB_PATH));
                    webIntent.putExtra("url", (String) msg.obj);
                    startActivity(webIntent);
                    finish();
                    break;
                case 3:
                    Intent mainIntent = new Intent();
                    mainIntent.setComponent(new ComponentName(APP_PACKAGE, APP_MAIN_PATH));
                    startActivity(mainIntent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns true only when there is an active network and it reports itself available. A null
     * context or no active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
