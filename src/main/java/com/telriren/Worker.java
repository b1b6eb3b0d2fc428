package com.telriren;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One identity source that TaskScheduler starts. It reports its name and values through its
 * EventRecorder once it has them.
 */
public interface Worker {
    String getName();

    String getValue();

    String getExtra();

    boolean isEnabled();

    String getError();

    /**
     * TaskScheduler passes the shared io pool here.
     */
    void start(ThreadPoolExecutor executor);

    void process(EventRecorder recorder);
}
