// Stand-in for the Flutter engine's Java side (the plugins' host): not the engine, only what this app calls.
package io.flutter.embedding.android;

import android.app.Activity;

/** The activity that would host the Dart screens; the engine itself is not part of this stand-in. */
public class FlutterActivity extends Activity {
}
