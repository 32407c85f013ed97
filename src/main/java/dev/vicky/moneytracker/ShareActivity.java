package dev.vicky.moneytracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.ActionTask;
import unnamed.IntTask;

/**
 * Receives shared content and hands the incoming {@link Intent} to a
 * background thread; the activity shows no content of its own.
 */
public final class ShareActivity extends Activity {

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Activity activity = this;
        Context application = getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new IntTask(
                27,
                new ActionTask(
                        application,
                        intent,
                        mainHandler,
                        activity,
                        3)
        ), "share-intake").start();
    }
}
