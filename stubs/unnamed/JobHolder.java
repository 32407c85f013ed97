// Stand-in for kotlinx.coroutines.JobSupport (and Job()): a job's state, its handlers and children. It completes with
// a value or a FailedState once its own work and all its children are done; a cancelled plain job completes at once.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public class JobHolder implements JobHandle {
    public static final Symbol WAITING_CHILDREN = new Symbol("COMPLETING_WAITING_CHILDREN");

    public final ArrayList<JobCancellation> nodes = new ArrayList<>();
    public boolean active;
    public Throwable cancelCause;
    public Object pending;
    public boolean completing;
    public boolean completed;
    public Object state;
    public ChildHandle parentHandle;

    public JobHolder(boolean active) {
        this.active = active;
    }

    @Override public Element get(ChannelCallback key) {
        return key == JobHandle.KEY ? this : null;
    }

    @Override public CoroutineContext minusKey(ChannelCallback key) {
        return key == JobHandle.KEY ? EmptyContext.INSTANCE : this;
    }

    public final void initParentJob(JobHandle parent) {
        if (parent == null) return;
        parentHandle = parent.attachChild(this);
    }

    @Override public synchronized boolean isActive() {
        return active && !completed && cancelCause == null;
    }

    public final synchronized boolean isCompleting() {
        return completing;
    }

    public final synchronized boolean isCompleted() {
        return completed;
    }

    @Override public synchronized CancellationException getCancellationException() {
        Throwable cause = cancelCause != null ? cancelCause : state instanceof FailedState ? ((FailedState) state).cause : null;
        if (cause instanceof CancellationException) return (CancellationException) cause;
        if (cause == null && !completed) throw new IllegalStateException("Job is still new or active: " + this);
        CancellationException e = new CancellationException(cause == null ? "Job has completed normally" : cancellationMessage());
        e.initCause(cause);
        return e;
    }

    @Override public JobCancellation invokeOnCompletion(JobCancellation node) {
        Throwable cause;
        synchronized (this) {
            node.owner = this;
            if (!completed && (cancelCause == null || !node.isOnCancelling())) {
                nodes.add(node);
                return node;
            }
            cause = completed ? (state instanceof FailedState ? ((FailedState) state).cause : null) : cancelCause;
        }
        runNode(node, cause);
        return node;
    }

    @Override public final ChildHandle attachChild(JobHolder child) {
        return (JobChildHandle) invokeOnCompletion(new JobChildHandle(child));
    }

    public final synchronized void remove(JobCancellation node) {
        nodes.remove(node);
    }

    @Override public void cancel(CancellationException cause) {
        cancelWith(cause != null ? cause : new CancellationException(cancellationMessage()));
    }

    // A child failed: this job is cancelled with the same cause, unless it was only a cancellation. True when the
    // failure is taken care of up the chain, so the child need not report it.
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof CancellationException) return true;
        cancelWith(cause);
        return handlesException();
    }

    // A coroutine passes a failure on with its own completion; a plain job only through a parent that does.
    public final boolean handlesException() {
        return this instanceof Continuation || (parentHandle != null && parentHandle.getJob().handlesException());
    }

    // The parent was cancelled: so is this job.
    public final void cancelFromChild(JobHolder parent) {
        cancelWith(parent.getCancellationException());
    }

    // Starts cancelling: runs the on-cancelling handlers (children among them). False when already cancelling or done.
    public final boolean cancelWith(Throwable cause) {
        ArrayList<JobCancellation> cancelling = new ArrayList<>();
        synchronized (this) {
            if (completed || cancelCause != null) return false;
            cancelCause = cause;
            for (JobCancellation node : nodes) {
                if (node.isOnCancelling()) cancelling.add(node);
            }
            nodes.removeAll(cancelling);
        }
        for (JobCancellation node : cancelling) runNode(node, cause);
        // A coroutine finishes when its block does; a plain job has no block, so it completes now (or after its children).
        if (!(this instanceof Continuation) && !isCompleting()) {
            Object s = makeCompleting(new FailedState(cause, false));
            if (s != WAITING_CHILDREN) afterResume(s);
        }
        return true;
    }

    // Proposes the final state; returns it when the job completed, or WAITING_CHILDREN while children still run.
    public final Object makeCompleting(Object proposed) {
        if (proposed instanceof FailedState) cancelWith(((FailedState) proposed).cause);
        synchronized (this) {
            if (completing) throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + proposed);
            completing = true;
            // A cancelled job ends cancelled even when its block returned a value.
            pending = cancelCause != null && !(proposed instanceof FailedState) ? new FailedState(cancelCause, false) : proposed;
            if (hasActiveChild()) return WAITING_CHILDREN;
        }
        return finish();
    }

    // A child completed; a job waiting for its children finishes when the last one does.
    public final void childDone() {
        synchronized (this) {
            if (!completing || completed || hasActiveChild()) return;
        }
        afterResume(finish());
    }

    private boolean hasActiveChild() {
        for (JobCancellation node : nodes) {
            if (node instanceof JobChildHandle && !((JobChildHandle) node).job.isCompleted()) return true;
        }
        return false;
    }

    private Object finish() {
        ArrayList<JobCancellation> rest;
        Object s;
        synchronized (this) {
            if (completed) return state;
            s = state = pending;
            completed = true;
            rest = new ArrayList<>(nodes);
            nodes.clear();
        }
        Throwable cause = s instanceof FailedState ? ((FailedState) s).cause : null;
        if (cause != null) {
            // The parent takes a failure; a job without one handles it itself (a launched coroutine reports it).
            boolean handled = cause instanceof CancellationException || (parentHandle != null && parentHandle.c(cause)) || handleJobException(cause);
            if (handled) FailedState.HANDLED.set(s, 1);
        }
        for (JobCancellation node : rest) runNode(node, cause);
        onResult(s);
        if (parentHandle != null) {
            JobHolder parent = parentHandle.getJob();
            parentHandle.dispose();
            parent.childDone();
        }
        return s;
    }

    private void runNode(JobCancellation node, Throwable cause) {
        try {
            node.invoke(cause);
        } catch (Throwable e) {
            onCancelling(new CompletionFailure("Exception in completion handler " + node + " for " + this, e));
        }
    }

    // A completion handler threw.
    public void onCancelling(CompletionFailure failure) {
        throw failure;
    }

    // The final state, once reached.
    public void onResult(Object state) {
    }

    // After completion; a coroutine that someone waits on resumes it here.
    public void afterResume(Object state) {
    }

    // A failure no parent took; true when handled here.
    public boolean handleJobException(Throwable cause) {
        return false;
    }

    public String cancellationMessage() {
        return "Job was cancelled";
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "{" + (completed ? "Completed" : cancelCause != null ? "Cancelling" : "Active") + "}@" + CoroutineSymbols.hexAddress(this);
    }
}
