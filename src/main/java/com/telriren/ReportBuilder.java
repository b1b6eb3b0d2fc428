package com.telriren;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * What the identity workers reported, entries with errors first.
 */
public final class ReportBuilder {
    /**
     * Copy-on-write, so build can iterate while workers keep adding without a
     * ConcurrentModificationException.
     */
    public final List<DeviceSnapshot> entries = new CopyOnWriteArrayList<>();
    public boolean hasError;

    /**
     * One array per entry: its three values, its time since start and its errors. Null when nothing
     * was reported.
     */
    public final JSONArray build() {
        // Callers must handle null here, not an empty array.
        if (entries.isEmpty()) {
            return null;
        }
        JSONArray report = new JSONArray();
        for (DeviceSnapshot entry : entries) {
            report.put(new JSONArray().put(entry.name).put(entry.value).put(entry.extra)
                    .put(entry.timestamp).put(entry.joinedEntries));
        }
        return report;
    }
}
