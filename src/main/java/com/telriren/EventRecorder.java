/*
 * Adds each worker's outcome to the scheduler's ReportBuilder, stamped with the milliseconds since
 * scheduler.startTime. All updates hold the TaskScheduler class lock, so concurrent workers never
 * interleave list changes. Entries with joinedEntries go to the front and set hasError; other
 * entries are appended. Entries with no joinedEntries, value or name are dropped.
 */
package com.telriren;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 记录各采集项的结果
 */
public final class EventRecorder {
    public final TaskScheduler scheduler;

    public EventRecorder(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final void record(Worker provider) {
        TaskScheduler scheduler = this.scheduler;
        // The time is read before taking the lock, so waiting for the lock does not inflate the
        // elapsed value.
        long currentTime = System.currentTimeMillis();
        synchronized (TaskScheduler.class) {
            try {
                // A disabled worker is still recorded if it carries an error.
                if (!provider.isEnabled() && provider.getError() == null) {
                    return; // skip if not enabled and no error
                }
                ReportBuilder builder = scheduler.reportBuilder;
                DeviceSnapshot entry = new DeviceSnapshot(provider,
                        currentTime - scheduler.startTime);

                if (entry.joinedEntries != null || !TextUtils.isEmpty(entry.value)
                        || !TextUtils.isEmpty(entry.name)) {
                    if (entry.joinedEntries == null) {
                        builder.entries.add(entry);
                    } else {
                        builder.entries.add(0, entry);
                    }

                    builder.hasError |= entry.joinedEntries != null;
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                String error = sw.toString();
                DeviceSnapshot entry = new DeviceSnapshot(error,
                        currentTime - scheduler.startTime);
                ReportBuilder builder = scheduler.reportBuilder;

                if (entry.joinedEntries != null || !TextUtils.isEmpty(entry.value)
                        || !TextUtils.isEmpty(entry.name)) {
                    if (entry.joinedEntries == null) {
                        builder.entries.add(entry);
                    } else {
                        builder.entries.add(0, entry);
                    }

                    builder.hasError |= entry.joinedEntries != null;
                }
            }
        }
    }
}
