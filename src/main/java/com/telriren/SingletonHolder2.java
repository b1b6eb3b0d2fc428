package com.telriren;

/**
 * Holds one shared TaskScheduler2 instance, created when this class is initialized.
 */
public abstract class SingletonHolder2 {
    public static final TaskScheduler2 INSTANCE = new TaskScheduler2();
}
