/*
 * Collects the single answer a plugin gives to one method call. success, error and notImplemented
 * each set done, and call() polls that flag while idling the main looper.
 */
package cn.com.zennoza.migi_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** What the Dart side gets back for a method call sent on a channel. */
public final class Reply implements MethodChannel.Result {
    /**
     * Volatile because a plugin's worker thread may set the answer while call() polls on the test
     * thread.
     */
    private volatile boolean done;
    private volatile Object value;
    private volatile boolean notImplemented;

    /** Sends the call as the engine does and waits for its reply, running the main thread's queue meanwhile. */
    public static Reply call(BinaryMessenger messenger, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.send(channel, new MethodCall(method, arguments), reply);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!reply.done && System.currentTimeMillis() < deadline) {
            // Idling runs replies posted to the main thread, and yielding lets worker threads that
            // answer directly make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply;
    }

    public Object value() {
        // Reached when call() gave up after ten seconds. A notImplemented reply passes this check
        // and gives null.
        if (!done) {
            throw new AssertionError("no reply");
        }
        return value;
    }

    public boolean isNotImplemented() {
        return notImplemented;
    }

    @Override
    public void success(Object result) {
        value = result;
        done = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // An error becomes a "code: message" string, so it shows up in a comparison or a printout
        // instead of throwing.
        value = errorCode + ": " + errorMessage;
        done = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        done = true;
    }
}
