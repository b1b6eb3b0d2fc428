package com.telriren;

/**
 * Supplies the number of live threads in the process's thread group.
 */
public final class ThreadInfoProvider implements Supplier {
    @Override
    public final Object get() {
        // An estimate only: threads can start or end while activeCount counts them.
        return Thread.activeCount();
    }
}
