// Stand-in for dev.fluttercommunity.workmanager.BackgroundWorker: runs a scheduled Dart task in a headless engine.
// The engine stand-in has no Dart isolate, so the task goes out on the background channel (kept in the messenger's
// sent list) and no answer can come back.
package dev.fluttercommunity.workmanager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.MethodChannel;
import unnamed.FlutterEngine;

public final class BackgroundWorker extends Worker {
    public static final String CHANNEL = "dev.fluttercommunity.workmanager/background";
    // The headless engine of the last run, for a caller that plays the Dart side.
    public static volatile FlutterEngine lastEngine;

    public BackgroundWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        FlutterEngine engine = new FlutterEngine(getApplicationContext(), null, null, false, false);
        lastEngine = engine;
        boolean[] succeeded = new boolean[1];
        new MethodChannel(engine.dartExecutor, CHANNEL).invokeMethod("executeTask", getInputData().values, new unnamed.MethodResult() {
            public void success(Object result) {
                succeeded[0] = Boolean.TRUE.equals(result);
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        return succeeded[0] ? Result.success() : Result.failure();
    }
}
