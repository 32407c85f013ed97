/*
 * Hosts the Flutter UI and bridges it to native features over the engine's Dart messenger.
 * configureFlutterEngine builds five bridge objects on that messenger, first releasing any
 * previous one, and cleanUpFlutterEngine releases and clears all five. The bridge fields are
 * therefore set only between those two calls. Three result launchers registered as fields feed
 * three of the bridges, and the keepAwake holder supplies two of them. The activity also keeps
 * FLAG_SECURE across recreation through its saved state and routes launch and new intents through
 * IntentRouter.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

import unnamed.ActivityLambda;
import unnamed.LazyHolder;
import unnamed.AppStandbyBucketFetcher;
import unnamed.CaptureStateMachine;
import unnamed.EventTarget;
import unnamed.IntentRouter;
import unnamed.KeepScreenOnController;
import unnamed.AppChannel;
import unnamed.ResultContract;
import unnamed.ResultHandler;
import unnamed.VoiceRecognizer;
import unnamed.DartExecutor;
import unnamed.FlutterFragment;
import unnamed.FlutterFragmentActivity;
import unnamed.DartMessenger;
import unnamed.MethodChannel;
import unnamed.FlutterEngine;
import unnamed.ActivityResultLauncher;

public final class MainActivity extends FlutterFragmentActivity {

    // Nullable because the engine may not be bound yet.
    public AppChannel secureChannel;

    // Created lazily on first access and shared by the handlers below.
    public final LazyHolder keepAwake =
        new LazyHolder(new ActivityLambda(8, this));

    /**
     * Registered during construction, before the activity starts, as registerForActivityResult
     * requires; this one goes to the AppChannel, captureLauncher to the VoiceRecognizer and
     * shareLauncher to the widget EventTarget.
     */
    public final ActivityResultLauncher pickLauncher =
        registerForActivityResult(
            new ResultHandler(this, 0),
            new ResultContract(2));

    public final ActivityResultLauncher captureLauncher =
        registerForActivityResult(
            new ResultHandler(this, 1),
            new ResultContract(2));

    public final ActivityResultLauncher shareLauncher =
        registerForActivityResult(
            new ResultHandler(this, 2),
            new ResultContract(1));

    public VoiceRecognizer notificationChannel;

    /**
     * Both fields hold EventTarget instances built through different constructors: one with the
     * keepAwake value, the other with the application context and shareLauncher.
     */
    public EventTarget paymentChannel;
    public EventTarget widgetChannel;
    /**
     * Its second member is the MethodChannel that onNewIntent uses to notify Dart and that both
     * teardown paths unhook.
     */
    public CaptureStateMachine quickAddChannel;

    @Override
    public final void cleanUpFlutterEngine(FlutterEngine engine) {
        // The secure channel is told its notification status is false after its handler is
        // cleared; every field is nulled even when it is already null, so a repeated cleanup calls
        // nothing on the old objects.
        if (secureChannel != null) {
            ((MethodChannel) secureChannel.channel).setMethodCallHandler(null);
            secureChannel.notifyNotificationStatus(false);
        }
        secureChannel = null;
        if (notificationChannel != null) {
            notificationChannel.dispose();
        }
        notificationChannel = null;
        if (paymentChannel != null) {
            paymentChannel.detach();
        }
        paymentChannel = null;
        if (widgetChannel != null) {
            widgetChannel.detach();
        }
        widgetChannel = null;
        if (quickAddChannel != null) {
            ((MethodChannel) quickAddChannel.second).setMethodCallHandler(null);
        }
        quickAddChannel = null;
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        // The executor only supplies the messenger that every bridge below is built on.
        DartExecutor executor = engine.dartExecutor;

        // Skipped while an attached flutter fragment hosts the engine.
        boolean fast = false;
        FlutterFragment fc = K;
        if (fc == null) {
            fc = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        if (fc != null && fc.h0_2.g) {
            fast = true;
        }
        // AppStandbyBucketFetcher.configureEngine runs unless the fragment check above set fast.
        if (!fast) AppStandbyBucketFetcher.configureEngine(engine);

        // Same teardown as in cleanUpFlutterEngine, so the old secure channel's handler is cleared
        // before its replacement is created.
        if (secureChannel != null) {
            ((MethodChannel) secureChannel.channel).setMethodCallHandler(null);
            secureChannel.notifyNotificationStatus(false);
        }
        DartMessenger messenger = (DartMessenger) executor.dartMessenger;
        secureChannel =
            new AppChannel(
                this, messenger, pickLauncher);

        // Each handler is released before it's replaced.
        if (notificationChannel != null) {
            notificationChannel.dispose();
        }
        KeepScreenOnController keepScreenOn =
            (KeepScreenOnController) keepAwake.getValue();
        notificationChannel =
            new VoiceRecognizer(
                this, messenger,
                captureLauncher, keepScreenOn);

        if (paymentChannel != null) {
            paymentChannel.detach();
        }
        paymentChannel =
            new EventTarget(this, messenger,
                (KeepScreenOnController) keepAwake.getValue());

        if (widgetChannel != null) {
            widgetChannel.detach();
        }
        widgetChannel =
            new EventTarget(this,
                getApplicationContext(),
                messenger, shareLauncher);

        if (quickAddChannel != null) {
            ((MethodChannel) quickAddChannel.second).setMethodCallHandler(null);
        }
        // requireNonNull makes a null messenger fail here with a NullPointerException, after the
        // other four bridges have already been built.
        quickAddChannel =
            new CaptureStateMachine(
                this, Objects.requireNonNull(
                    messenger));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Restore the secure flag before super.onCreate.
        if (savedInstanceState != null
            && savedInstanceState.getBoolean("moneytracker.secure")) {
            // Reads the key written by onSaveInstanceState, so a window that was secure before
            // recreation is made secure again before super.onCreate runs.
            setSecure(true);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The launch intent is routed only on a fresh start; after recreation the saved state is
        // non-null and the same intent is not routed again.
        if (savedInstanceState == null && intent != null) {
            IntentRouter.route(this, intent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent is routed, and Dart is told about a waiting shared item only while the
        // quick-add bridge is bound; otherwise nothing is sent.
        IntentRouter.route(this, intent);
        // Tell the Dart side when a shared item is waiting.
        if (getApplicationContext().getSharedPreferences("share_intake", Context.MODE_PRIVATE).contains("item")) {
            if (quickAddChannel != null) {
                ((MethodChannel) quickAddChannel.second).invokeMethod(
                    "sharedArrived", null, null);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // floated mirrors the window's current FLAG_SECURE bit, so false is saved whenever the
        // flag is clear.
        boolean floated = false;
        Window win = getWindow();
        if ((win.getAttributes().flags
            & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
            floated = true;
        }
        outState.putBoolean("moneytracker.secure", floated);
    }

    // Sets or clears FLAG_SECURE, touching the window only when the
    // state actually flips.
    public final void setSecure(boolean on) {
        Window win = getWindow();
        if (on == ((win.getAttributes().flags
            & WindowManager.LayoutParams.FLAG_SECURE) != 0)) {
            return;
        }
        if (on) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

}
