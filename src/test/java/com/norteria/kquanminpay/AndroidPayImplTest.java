/*
 * Drives AndroidPayImpl's pay flow against a MockWebServer under Robolectric. setUp starts the
 * server, installs an OkHttpClient that redirects every request to it, and initialises the SDK.
 * Each test queues a server answer, calls doPay, and waits in await until the callback has
 * recorded a result. The plugin's test hooks show what it was sent and set its next answer.
 */
package com.norteria.kquanminpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An order posted to a local pay server, the plugin's answer reaching the callback. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPayImplTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each result joins the code and the data JSON with a space, so one string comparison checks
     * both.
     */
    private final List<String> results = new ArrayList<>();
    private final ICallback callback = new ICallback() {
        @Override
        public void onFinished(int code, JSONObject data) {
            results.add(code + " " + data);
        }
    };
    private final AndroidPayImpl pay = AndroidPayImpl.getInstance();
    private final UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(RuntimeEnvironment.getApplication());
    private JSONObject params;

    @Before
    public void setUp() throws Exception {
        server.start();
        // COMMON_URL.PAY's host is pointed at the local server.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme("http")
                    .host(server.getHostName()).port(server.getPort()).build()).build());
        }).build());
        pay.initSDK(RuntimeEnvironment.getApplication());
        params = new JSONObject().put("access_token", "tok").put("order_sn", "SN42").put("os", "android")
                .put("uid", "7").put("jh_app_id", "app1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void await(Callable<Boolean> done) throws Exception {
        // This allows up to 200 rounds of 25 ms, about five seconds. The HTTP helper posts its
        // callback to the main looper, which runs posted tasks only when it is idled here.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void paysAnOrderThenPaysAgain() throws Exception {
        // The server accepts the order with ret 1 and returns appRequestData as a JSON string. The
        // plugin is expected to receive that string unchanged as payData.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"content\":{\"appRequestData\":\"{\\\"tn\\\":\\\"T1\\\"}\"}}"));
        pay.doPay(params, callback);
        await(() -> !results.isEmpty());
        // The plugin answers 1000 and unpaid until it is told otherwise, and the callback receives
        // that as code 33 with the same message.
        assertEquals("33 {\"msg\":\"unpaid\"}", results.get(0));
        assertEquals("{\"tn\":\"T1\"}", plugin.lastPayDataForTest());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/pay/pay", request.getPath());
        assertEquals("access_token=tok&order_sn=SN42&os=android&uid=7&jh_app_id=app1&sdk_version=",
                request.getBody().readUtf8());

        plugin.answerForTest("0000", "paid");
        // pay() reuses the stored pay data. The plugin now answers 0000, which gives code 32, and
        // no second request reaches the server.
        pay.pay();
        assertEquals("32 {\"msg\":\"paid\"}", results.get(1));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void refusedOrderReportsServerAnswerWithoutThePlugin() throws Exception {
        // The plugin is a shared instance, so its last payData is read first, and a refused order
        // must leave it unchanged.
        String before = plugin.lastPayDataForTest();
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"msg\":\"order closed\"}"));
        pay.doPay(params, callback);
        await(() -> !results.isEmpty());
        assertEquals("[33 {\"ret\":0,\"msg\":\"order closed\"}]", results.toString());
        assertEquals(before, plugin.lastPayDataForTest());
    }

    @Test
    public void networkFailureReachesTheCallback() throws Exception {
        // With the server stopped, the connection fails and the onError path is taken. The message
        // depends on the failure, so only its prefix is checked.
        server.shutdown();
        pay.doPay(params, callback);
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0).startsWith("33 {\"msg\":"));
        assertEquals(1, ShadowLog.getLogsForTag("AndroidPayImpl").size());
    }
}
