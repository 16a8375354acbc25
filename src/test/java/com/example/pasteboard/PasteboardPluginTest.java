/*
 * Checks the pasteboard plugin's replies on its channel. getData maps the clipboard's primary clip
 * to {type, text} for plain text and adds html for HTML clips. It gives null for any other clip or
 * an empty clipboard. The clipboard is Robolectric's and is set directly by each test, and the
 * plugin is attached to a fresh messenger before each one.
 */
package com.example.pasteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import cn.com.zennoza.migi_flutter.Reply;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PasteboardPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Before
    public void attach() {
        new PasteboardPlugin().onAttachedToEngine(new FlutterPluginBinding(app, messenger));
    }

    private Object getData() {
        return Reply.call(messenger, "pasteboard", "getData", null).value();
    }

    @Test
    public void getDataGivesPlainText() {
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "hello"));
        // Map.of equality needs exactly these keys, so any extra key in the reply fails the check.
        assertEquals(Map.of("type", "plain", "text", "hello"), getData());
    }

    @Test
    public void getDataGivesHtmlAndNothingForEmptyOrOtherClips() {
        clipboard.setPrimaryClip(ClipData.newHtmlText("label", "hi", "<b>hi</b>"));
        assertEquals(Map.of("type", "html", "text", "hi", "html", "<b>hi</b>"), getData());
        clipboard.setPrimaryClip(ClipData.newRawUri("label", Uri.parse("content://notes/1")));
        // A raw URI clip carries no text, so getData gives null, just as it does for a cleared
        // clipboard.
        assertNull(getData());
        clipboard.clearPrimaryClip();
        assertNull(getData());
    }

    @Test
    public void platformVersionAndUnknownMethods() {
        assertEquals("Android " + Build.VERSION.RELEASE, Reply.call(messenger, "pasteboard", "getPlatformVersion", null).value());
        // An unknown method is answered with notImplemented rather than an error, so value() would
        // give null.
        assertTrue(Reply.call(messenger, "pasteboard", "paste", null).isNotImplemented());
    }
}
