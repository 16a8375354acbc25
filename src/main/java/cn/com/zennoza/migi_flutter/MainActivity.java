/*
 * Hosts the Flutter UI; it adds nothing to FlutterActivity.
 */
package cn.com.zennoza.migi_flutter;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
