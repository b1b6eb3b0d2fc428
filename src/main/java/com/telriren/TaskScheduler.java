package com.telriren;

import android.content.Context;

/**
 * Starts the identity workers and gathers what they report into reportBuilder.
 */
public final class TaskScheduler {
    public static TaskScheduler instance;
    public long startTime;
    public final ReportBuilder reportBuilder = new ReportBuilder();
    public final EventRecorder callback = new EventRecorder(this);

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
        Worker[] workers = {new OaidClient(context, callback), new TrustServiceClient(context, callback),
                new PackageServiceClient(context, callback), new ComponentServiceClient(context, callback),
                new RemoteServiceConnector(context, callback), new RemoteIdClient(context, callback),
                new SignedIdentityClient(context, callback), new ContentProviderChecker(context, callback),
                new KeyguardProvider(context, callback), new ProviderInfoReader(context, callback),
                new ProviderProbe(context, callback)};
        for (Worker worker : workers) {
            worker.start(ThreadPoolsHolder.INSTANCE.ioPool);
        }
    }
}
