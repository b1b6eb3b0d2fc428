package com.telriren;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host and its host, ip and backup-host lists, kept in copy-on-write lists, so they can be
 * iterated while others add to them.
 */
public final class ConnectionState {
    public String host;
    public CopyOnWriteArrayList hosts;
    public CopyOnWriteArrayList ips;
    public CopyOnWriteArrayList backupHosts;
}
