/*
 * Flutter plugin that answers calls on the "pasteboard" method channel. `getPlatformVersion`
 * returns the Android release string. `getData` reads the first item of the system clipboard's
 * primary clip and returns a map whose "type" is "plain" or "html", or null. Any other method name
 * gets notImplemented.
 */
package com.example.pasteboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public class PasteboardPlugin implements FlutterPlugin, MethodCallHandler {
  private MethodChannel channel;

  private Context context;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "pasteboard");
    channel.setMethodCallHandler(this);
    // The application context is kept for looking up the clipboard service on each `getData` call.
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    switch (call.method) {
      case "getPlatformVersion":
        result.success("Android " + android.os.Build.VERSION.RELEASE);
        break;
      case "getData":
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        ClipDescription description = clipboard.getPrimaryClipDescription();
        // Empty clipboard: nothing to return
        if (clip == null || description == null) {
          result.success(null);
          break;
        }
        // Only the first clip item and the first MIME type of the description are examined, even
        // when the clip holds several.
        ClipData.Item item = clip.getItemAt(0);

        String s = description.getMimeType(0);
        System.out.println("s========");
        System.out.println(s);
        // An exact string match, so types such as "text/uri-list" skip both branches and end in a
        // null result.
        if(s.equals("text/plain")) {
          CharSequence text = item.getText();

          if( text != null) {

            Map<String, Object> dict = new HashMap<String, Object>();
            dict.put("type","plain");
            dict.put("text",text.toString());
            result.success(dict);
            break;

          }

        }else if (s.equals("text/html")) {
          String htmlText = item.getHtmlText();
          // Plain text alongside HTML is optional, so the map's "text" entry may be null while
          // "html" is set.
          String text = item.getText() == null ? null : item.getText().toString();

          if (htmlText != null) {

            Map<String, Object> dict = new HashMap<String, Object>();
            dict.put("type","html");
            dict.put("text",text);
            dict.put("html", htmlText);
            result.success(dict);
            break;
          }
        }
        // Reached for unsupported MIME types, for plain text whose item has no text, and for HTML
        // items without HTML content.
        result.success(null);
        break;
      default:
        result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Stops handling calls. The channel field itself is left set.
    channel.setMethodCallHandler(null);
  }
}
