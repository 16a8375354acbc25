/*
 * Checks the two login dialog click listeners. A click calls the matching DialogCallback method
 * when one is given, dismisses the dialog held in DialogUtils.currentDialog and clears that field.
 * It also logs "view_show_mi_login <n> <event>" under the tag ReportData, where n is the
 * listener's first constructor argument.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogClickTest {
    private final List<String> calls = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    private Dialog show() {
        Dialog dialog = new Dialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        // The listeners act on this static field rather than on the clicked view, which is why
        // onClick(null) is enough.
        DialogUtils.currentDialog = dialog;
        return dialog;
    }

    private void assertClosedAndReported(Dialog dialog, String event) {
        assertFalse(dialog.isShowing());
        assertNull(DialogUtils.currentDialog);
        // Only the first ReportData log is read, so the expected report must be the first one
        // logged. The 3 is the value passed to the listener's constructor.
        assertEquals("view_show_mi_login 3 " + event, ShadowLog.getLogsForTag("ReportData").get(0).msg);
    }

    @Test
    public void confirmReportsCallsOnConfirmAndDismisses() {
        Dialog dialog = show();
        View.OnClickListener listener = new ConfirmClickListener(3, new MiAppEntry(), callback);
        listener.onClick(null);
        assertEquals(List.of("confirm"), calls);
        assertClosedAndReported(dialog, "click_confirm");
    }

    @Test
    public void cancelReportsCallsOnCancelAndDismisses() {
        Dialog dialog = show();
        new CancelClickListener(3, new MiAppEntry(), callback).onClick(null);
        assertEquals(List.of("cancel"), calls);
        assertClosedAndReported(dialog, "click_cancel");
    }

    @Test
    public void nullCallbackStillDismisses() {
        Dialog dialog = show();
        // A null callback is skipped, yet the dialog still closes and the click is still reported.
        new ConfirmClickListener(3, new MiAppEntry(), null).onClick(null);
        assertClosedAndReported(dialog, "click_confirm");
    }
}
