package com.telriren.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.telriren.AppInitializer;
import com.telriren.ErrorTags;
import com.telriren.InstanceHolder;
import com.telriren.example.UniAppHost;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What the plugin gives before the SDK is initialised, and at a failing init; run in this order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UniPluginStartTest {

    @Test
    public void a_getBlackBoxSyncBeforeInitGivesTheNotInitialisedError() throws Exception {
        UniPluginTest.offline();
        UniAppHost host = new UniAppHost().start();
        // Called before any init, so the reply is an error, not a black box.
        host.call("getBlackBoxSync", "{}");
        JSONObject result = (JSONObject) host.awaitCallback(0, 1000);
        assertEquals("error", result.getString("code"));
        // Compared with the text the SDK's own decoder produces.
        assertEquals(AppInitializer.decode("7d73464b5d590a0c4d424f03064848526c71525368704b52494e521c0d484c4652580a084d5e7961424d47666258", 66),
                result.getString("msg"));
    }

    @Test
    public void b_initWithoutPartnerReportsItsErrorCodeToTheListener() throws Exception {
        UniPluginTest.offline();
        UniAppHost host = new UniAppHost().start();
        // No partner, so init is rejected with NO_APP_ID. The listener's log line ends with that
        // code and message.
        host.call("init.*Config", "{\"appKey\":\"key-7\"}");
        String expected = "errorCode = " + ErrorTags.NO_APP_ID.code + " errMsg = " + ErrorTags.NO_APP_ID.message;
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith(expected)));
        // the rejected config leaves the SDK free for a corrected one
        host.call("init.*Config", "{\"partner\":\"demo\",\"appKey\":\"key-7\"}");
        // The second init takes effect, so the rejected one did not mark the SDK initialised.
        assertEquals("demo", InstanceHolder.instance.sdkConfig.appId);
    }
}
