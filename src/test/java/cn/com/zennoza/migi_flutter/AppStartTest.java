/*
 * Checks what starting the application does before any test code runs. Robolectric builds
 * MainApplication, and its start must log "Init success" under the tag xiaomi and leave
 * UMConfigure initialised.
 */
package cn.com.zennoza.migi_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startInitialisesXiaomiSdkAndUmengWithTheManifestChannel() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(ShadowLog.getLogsForTag("xiaomi").stream().anyMatch(log -> log.msg.equals("Init success")));
        assertTrue(UMConfigure.getInitStatus());
        // The expected channel is the one the test name ties to the manifest, so changing the
        // manifest's channel breaks this check.
        assertEquals("Xiaomi", UMConfigure.sChannel);
    }
}
