// Stand-in for the Flutter engine's Java side (the plugins' host): not the engine, only what this app calls.
package io.flutter.app;

import android.app.Application;

/**
 * The body is empty in this stub, whereas Flutter's FlutterApplication starts the engine's loader
 * in onCreate.
 */
public class FlutterApplication extends Application {
}
