package com.telriren.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telriren.ConfigStore;
import com.telriren.InstanceHolder;
import com.telriren.RiskTokenManager;
import com.telriren.stub.RiskServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The SDK's server calls, against the local stand-in that its custom URL option points at. */
@RunWith(RobolectricTestRunner.class)
public class RiskServerTest {
    RiskServerStandIn server;
    Context context;

    @Before
    public void start() throws Exception {
        server = new RiskServerStandIn();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls 50 ms apart, about 10 s, before the assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void blackBoxCarriesTheIssuedTokenAndSettingsAreStored() throws Exception {
        TDRisk.initWithOptions(context, new TDRisk.Builder().partner("demo").appKey("key-7").customUrl(server.url()));
        TDRisk.getBlackBox();
        await(() -> RiskTokenManager.tokenRecord != null);
        // The black box begins with the token the server issued, then a dot.
        assertTrue(TDRisk.getBlackBox().startsWith(server.lastToken + "."));
        // The token, the enabled setting and the host are also stored for later reads.
        assertEquals(server.lastToken, RiskTokenManager.getToken(context, InstanceHolder.instance.sdkConfig));
        assertTrue(ConfigStore.isEnabled(context, InstanceHolder.instance.sdkConfig));
        assertEquals(server.lastHost, ConfigStore.loadCached(context, InstanceHolder.instance.sdkConfig).host);
    }

    @Test
    public void deviceInfoModeSignsAndFailsWithoutTheServer() throws Exception {
        TDRisk.initWithOptions(context, new TDRisk.Builder().partner("demo").appKey("key-7")
                .customUrl(server.url()).productType(1));
        // With productType 1 the engine fetches once at init. State 8 marks that fetch as done.
        await(() -> server.requests == 1 && com.telriren.DeviceInfoEngineHolder.INSTANCE.state == 8);
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(2);
        TDDeviceInfoCallback callback = (sign, packageName, appSign, version, status, device) ->
                results.add(new Object[]{sign, packageName, status});
        TDRisk.getDeviceInfo(callback);
        // The callback is asynchronous, so the result is polled for up to 20 s.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(server.lastToken, result[0]);
        assertEquals(context.getPackageName(), result[1]);
        // Status code 0 on success.
        assertEquals(0, ((TDDeviceAPIStatus) result[2]).code);

        server.stop();
        TDRisk.getDeviceInfo(callback);
        result = results.poll(20, TimeUnit.SECONDS);
        // With the server gone, the next call reports 1002.
        assertEquals(1002, ((TDDeviceAPIStatus) result[2]).code);
    }
}
