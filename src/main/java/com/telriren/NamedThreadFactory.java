package com.telriren;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final String name;

  public NamedThreadFactory(String threadName) {
    name = threadName;
  }

  @Override
  public final Thread newThread(Runnable r) {
    // Every thread from this factory gets the same name, so they cannot be told apart by name.
    Thread t = new Thread(r);
    t.setName(name);
    // Priority 5 is Thread.NORM_PRIORITY.
    t.setPriority(Thread.NORM_PRIORITY);
    return t;
  }
}
