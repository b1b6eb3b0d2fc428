package com.telriren;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Name and callback lists kept in copy-on-write lists, so they can be iterated while others add to
 * them.
 */
public final class ConnectionState {
    public String name;
    public CopyOnWriteArrayList connectedCallbacks;
    public CopyOnWriteArrayList disconnectedCallbacks;
    public CopyOnWriteArrayList errorCallbacks;
}
