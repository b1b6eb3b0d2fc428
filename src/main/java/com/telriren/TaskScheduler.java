package com.telriren;

import android.content.Context;

/**
 * Starts the identity workers and gathers what they report into reportBuilder.
 */
public final class TaskScheduler {
    public static TaskScheduler instance;
    public long startTime;
    public final ReportBuilder reportBuilder = new ReportBuilder();
    public final EventRecorder recorder = new EventRecorder(this);

    /**
     * A lazy singleton. Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaskScheduler get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    public static TaskScheduler create() {
        return new TaskScheduler();
    }

    public final void run(Context context) {
        // Every worker gets this scheduler's single recorder.
        Worker[] workers = {new OaidClient(context, recorder), new TrustServiceClient(context, recorder),
                new PackageServiceClient(context, recorder), new ComponentServiceClient(context, recorder),
                new RemoteServiceConnector(context, recorder), new RemoteIdClient(context, recorder),
                new SignedIdentityClient(context, recorder), new ContentProviderChecker(context, recorder),
                new KeyguardProvider(context, recorder), new ProviderInfoReader(context, recorder),
                new ProviderProbe(context, recorder)};
        // All workers share the io pool, which runs at most two threads at once. Further tasks
        // wait in its queue in submission order.
        for (Worker worker : workers) {
            worker.start(ThreadPoolsHolder.INSTANCE.ioPool);
        }
    }
}
