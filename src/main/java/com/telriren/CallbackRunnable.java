package com.telriren;

/**
 * Passes the scheduler's recorder to the worker when run, reading it at run time.
 */
public final class CallbackRunnable implements Runnable {
    public final TaskScheduler scheduler;
    public final Worker worker;

    public CallbackRunnable(TaskScheduler scheduler, Worker worker) {
        this.scheduler = scheduler;
        this.worker = worker;
    }

    @Override
    public final void run() {
        this.worker.process(this.scheduler.recorder);
    }
}
