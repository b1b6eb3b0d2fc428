package com.telriren;

/**
 * Passes the scheduler's callback to the worker when run, reading it at run time.
 */
public final class CallbackRunnable implements Runnable {
    public final TaskScheduler scheduler;
    public final Worker worker;

    public CallbackRunnable(TaskScheduler callback, Worker worker) {
        this.scheduler = callback;
        this.worker = worker;
    }

    @Override
    public final void run() {
        this.worker.process(this.scheduler.callback);
    }
}
