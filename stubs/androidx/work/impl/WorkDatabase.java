// Stand-in for androidx.work.impl.WorkDatabase: WorkManager's store, kept in memory; b/q/m begin, mark and end a transaction, p runs one.
package androidx.work.impl;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.WorkProgressDao;
import unnamed.WorkSpecDao;

public final class WorkDatabase {
    final ReentrantLock lock = new ReentrantLock();
    final WorkSpecDao workSpecDao = new WorkSpecDao();
    final WorkProgressDao workProgressDao = new WorkProgressDao(this);

    public WorkSpecDao x() {
        return this.workSpecDao;
    }

    public WorkProgressDao w() {
        return this.workProgressDao;
    }

    public void b() {
        this.lock.lock();
    }

    // Changes are made in place, so there is nothing to commit.
    public void q() {
    }

    public void m() {
        this.lock.unlock();
    }

    public void p(Runnable body) {
        b();
        try {
            body.run();
            q();
        } finally {
            m();
        }
    }
}
