package com.telriren;

/**
 * Holds one shared ThreadPools instance, created when this class is initialized.
 */
public abstract class ThreadPoolsHolder {
    /**
     * Class initialization runs this exactly once and is thread-safe, on first access to INSTANCE.
     */
    public static final ThreadPools INSTANCE = new ThreadPools();
}
