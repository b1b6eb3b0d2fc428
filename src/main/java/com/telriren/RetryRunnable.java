package com.telriren;

/**
 * Runs one RetryTask check and schedules at most one delayed retry when it fails.
 */
public final class RetryRunnable implements Runnable {
  public final RetryTask task;
  public final boolean retry;

  public RetryRunnable(RetryTask owner, boolean isRetry) {
    task = owner;
    retry = isRetry;
  }

  @Override
  public final void run() {
    RetryTask current = task;
    boolean done;
    try {
      // Any Throwable from the check is logged and treated as a failed attempt.
      done = current.doCheck();
    } catch (Throwable e) {
      JsonLogStore.log(ErrorTags.RETRY_RUN, JsonLogStore.format(e));
      done = false;
    }
    // The running flag is cleared before a retry is posted, whether the check succeeded, failed or
    // threw.
    task.running.set(false);
    // A runnable created with retry set to true never schedules another, so there are at most two
    // attempts.
    if (done || retry) { return; }
    // A failed first attempt is retried once after a delay.
    RetryTask target = task;
    RetryRunnable r = new RetryRunnable(target, true);
    // The delay is in milliseconds, so the retry runs about three seconds later.
    target.postDelayed(r, 3000L);
  }
}
