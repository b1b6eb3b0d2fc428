package com.telriren.mobrisk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telriren.ErrorTags;
import com.telriren.JsonLogStore;
import com.telriren.RiskTokenManager;
import com.telriren.stub.RiskServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** An error status from the server: the fetch fails and is retried once; here with the overseas reply. */
@RunWith(RobolectricTestRunner.class)
public class RiskServerErrorTest {

    @Test
    public void errorStatusTakesTheErrorPathThenTheRetryStoresTheToken() throws Exception {
        RiskServerStandIn server = new RiskServerStandIn();
        try {
            // Every request fails with 500 until the status is changed below.
            server.status = 500;
            TDRisk.initWithOptions(RuntimeEnvironment.getApplication(), new TDRisk.Builder().partner("demo")
                    .appKey("key-7").country(TDRisk.COUNTRY_IDNA).customUrl(server.url()));
            TDRisk.getBlackBox();
            RiskServerTest.await(() -> JsonLogStore.logs.containsKey(ErrorTags.RETRY_RUN.key));
            // The failed fetch stores no token.
            assertNull(RiskTokenManager.tokenRecord);

            server.status = 200;
            // Advancing the clock 3 s lets the single retry run, and this time it gets 200.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
            RiskServerTest.await(() -> RiskTokenManager.tokenRecord != null);
            // The black box starts with the issued token followed by a dot.
            assertTrue(TDRisk.getBlackBox().startsWith(server.lastToken + "."));
        } finally {
            server.stop();
        }
    }
}
