// Stand-in for the Flutter engine's Java side (the plugins' host): not the engine, only what this app calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** What the host hands an ActivityAware plugin: the activity it is attached to. */
public class ActivityPluginBinding {
    private final Activity activity;

    /**
     * A class holding only the activity here; Flutter's ActivityPluginBinding is an interface that
     * also registers activity-result, permission and new-intent listeners.
     */
    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
