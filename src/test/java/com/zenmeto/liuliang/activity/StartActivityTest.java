/*
 * Drives start-up through Launch.open() against a MockWebServer that answers in place of the
 * config server, checking the screen opened, the toast shown and the request sent for each reply
 * or network state.
 */
package com.zenmeto.liuliang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.webkit.WebView;

import com.zeus.amxpj_1.activity.OneActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() {
        // Plain-HTTP connections honour these proxy properties, so the app's request for
        // config-server.example goes to the mock server; getPort() also starts that server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Test
    public void showsTheConfiguredWebPage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"appConfig\":{\"showWeb\":\"1\",\"url\":\"http://web.example/\"}}"));
        WebView webView = (WebView) shadowOf(Launch.open()).getContentView();
        // Because the request arrives in proxy form, its request line carries the absolute URL
        // with the appid query.
        assertEquals("GET http://config-server.example/biz/getAppConfig?appid=com.xiao.fish.news.mush HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("http://web.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void opensTheMainScreenWhenTheWebPageIsOff() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"appConfig\":{\"showWeb\":\"0\",\"url\":\"http://web.example/\"}}"));
        assertEquals(OneActivity.class, Launch.open().getClass());
    }

    @Test
    public void retriesWhenTheServerFails() throws Exception {
        // A dropped connection followed by an unparsable body gives two failed replies in a row,
        // yet the app still ends on OneActivity with the data-fetch toast.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("not json"));
        assertEquals(OneActivity.class, Launch.open().getClass());
        assertEquals("无法获取数据，请检查网络...", ShadowToast.getTextOfLatestToast());
        // Robolectric's SystemClock advances as Launch.open() idles the looper, so this requires
        // more than 3.5 s of simulated time to pass before the main screen started.
        assertTrue(SystemClock.uptimeMillis() > 3500);
    }

    @Test
    public void warnsWithoutNetwork() throws Exception {
        // A null active network makes the device look offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Launch.open();
        assertEquals("无网络连接，请检查你的网络~", ShadowToast.getTextOfLatestToast());
        // Two toasts and no request at the server mean the offline path never touches the network.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, server.getRequestCount());
    }
}
