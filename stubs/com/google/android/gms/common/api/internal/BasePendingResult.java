// Stand-in for com.google.android.gms.common.api.internal.BasePendingResult: one Result, set once, that waiters
// take under lock a. b opens when it is set, e holds it until taken, g marks it taken, d is the result store
// registration (none in this app).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiClient;
import unnamed.Result;

public abstract class BasePendingResult {
    public final Object a = new Object();
    public final CountDownLatch b = new CountDownLatch(1);
    public final AtomicReference d = new AtomicReference();
    public Result e;
    public boolean g;
    public final ApiClient client;

    public BasePendingResult(ApiClient client) {
        this.client = client;
    }

    public abstract Result createFailedResult(Status status);

    // isReady
    public final boolean d() {
        return b.getCount() == 0;
    }

    // Fails the result with status unless one is already set.
    public final void c(Status status) {
        synchronized (a) {
            if (!d()) {
                setResult(createFailedResult(status));
            }
        }
    }

    public final void setResult(Result result) {
        synchronized (a) {
            if (d() || g) {
                return;
            }
            e = result;
            b.countDown();
        }
    }
}
