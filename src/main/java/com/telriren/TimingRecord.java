package com.telriren;

/**
 * The timing and port values of a server settings reply: when it was fetched, its ttl in
 * milliseconds, the proxy port (-1 when absent) and the port.
 */
public final class TimingRecord {

    public long fetchedAt;
    public long ttlMillis;
    public int proxyPort;
    public int port;

    public TimingRecord() {
    }
}
