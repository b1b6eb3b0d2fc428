package com.telriren.liveness.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telriren.AppContextHolder;
import com.telriren.LivenessLauncher;
import com.telriren.example.UniAppHost;
import com.telriren.liveness.cw.R;
import com.telriren.liveness.cw.api.ui.TDLivenessReadyActivity;
import com.telriren.liveness.cw.st.module.ResultActivity;
import com.telriren.mobrisk.UniPluginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** showLiveness through the plugin: its screens, their resources, and the callback path back to JS. */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {
    UniAppHost host;

    @Before
    public void start() throws Exception {
        UniPluginTest.offline();
        // Cleared so a previous test's run does not carry into this one.
        LivenessManager.getInstance().isRunning = false;
        LivenessLauncher.lastLaunchTime = 0;
        AppContextHolder.context = null; // a new application per test, one per process in the SDK
        host = new UniAppHost().start();
        host.call("init.*Config", "{\"partner\":\"demo\",\"appKey\":\"key-7\"}");
        host.call("showLiveness", "{\"license\":\"lic-1\"}");
    }

    @Test
    public void opensTheReadyScreenThenStopsWhereTheCameraScreenReadsItsEmptiedColours() {
        Activity ready = host.activities.get(0);
        assertTrue(ready instanceof TDLivenessReadyActivity);
        TextView start = ready.findViewById(R.id.td_tv_start);
        assertEquals(ready.getString(R.string.td_start_recording), start.getText().toString());
        assertNotNull(ready.findViewById(R.id.td_iv_back));

        start.performClick();
        // Started activities are launched by hand. The camera screen then fails while building its
        // view, and the trace shows where.
        host.launchStartedActivities();
        StringWriter trace = new StringWriter();
        host.failures.get(0).printStackTrace(new PrintWriter(trace));
        assertTrue(trace.toString().contains("FaceFinderView.createView"));
        // The failure must come from parsing a colour in FaceFinderView.createView, the point this
        // test stops at.
        assertTrue(trace.toString().contains("Color.parseColor"));
    }

    @Test
    public void theFacadeCallbackGetsWhatTheLivenessCallbackDelivers() throws Exception {
        // Delivered straight to the callback the manager holds. The host sees them in order as
        // callbacks 0 and 1.
        LivenessManager.getInstance().callback.onSuccess("biz-1");
        LivenessManager.getInstance().callback.onError("20703", "face lost", "biz-2");
        JSONObject success = (JSONObject) host.awaitCallback(0, 1000);
        assertEquals("success", success.getString("code"));
        assertEquals("biz-1", success.getString("result"));
        JSONObject error = (JSONObject) host.awaitCallback(1, 1000);
        // An error keeps its string code. The sequence id is not checked here.
        assertEquals("20703", error.getString("code"));
        assertEquals("face lost", error.getString("msg"));
    }

    @Test
    public void theResultScreenMapsResultCodesToItsTextIconAndColour() {
        ResultActivity.Result result = new ResultActivity.Result();
        // 3002 maps to the timeout text, dark pink and the fail icon, with the message appended
        // after the text.
        result.resultCode = 3002;
        result.resultMessage = "late";
        ResultActivity.start(host.activities.get(0), result);
        Activity screen = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView message = screen.findViewById(R.id.resultMessage);
        assertTrue(message.getText().toString().startsWith(screen.getString(R.string.td_resultFailTimeOut)));
        assertTrue(message.getText().toString().endsWith("late"));
        assertEquals(screen.getColor(R.color.td_darkPink), message.getCurrentTextColor());
        ImageView icon = screen.findViewById(R.id.resultIcon);
        assertEquals(R.drawable.td_icon_result_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Every id of the hand-written R names the same resource in the packaged resources. */
    @Test
    public void handWrittenIdsMatchThePackagedResources() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Only static int fields hold ids, so other fields are skipped.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    // Each id must resolve to package:type/name, so a wrong number in R shows as a
                    // mismatch.
                    assertEquals("com.telriren.liveness.cw:" + type.getSimpleName() + "/" + field.getName(),
                            resources.getResourceName(field.getInt(null)));
                }
            }
        }
    }
}
