package com.telriren;

/**
 * Runs one AppInitializer check and schedules at most one delayed retry when it fails.
 */
public final class RetryRunnable implements Runnable {
  public final AppInitializer task;
  public final boolean retry;

  public RetryRunnable(AppInitializer owner, boolean isRetry) {
    task = owner;
    retry = isRetry;
  }

  @Override
  public final void run() {
    AppInitializer current = task;
    boolean done;
    try {
      // Any Throwable from the check is logged and treated as a failed attempt.
      done = current.loadSdk();
    } catch (Throwable e) {
      JsonLogStore.addEntry(ErrorTags.RETRY_RUN, JsonLogStore.errorToJson(e));
      done = false;
    }
    // The running flag is cleared before a retry is posted, whether the check succeeded, failed or
    // threw.
    task.paused.set(false);
    // A runnable created with retry set to true never schedules another, so there are at most two
    // attempts.
    if (done || retry) { return; }
    // A failed first attempt is retried once after a delay.
    AppInitializer target = task;
    RetryRunnable r = new RetryRunnable(target, true);
    // The delay is in milliseconds, so the retry runs about three seconds later.
    target.schedule(r, 3000L);
  }
}
