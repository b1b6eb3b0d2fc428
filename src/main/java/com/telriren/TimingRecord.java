package com.telriren;

/**
 * All fields start at zero. Callers keep count, elapsed, start and end consistent.
 */
public final class TimingRecord {

    public int count;
    public long elapsed;
    public long startTime;
    public long endTime;

    public TimingRecord() {
    }
}
