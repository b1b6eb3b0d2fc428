/*
 * Returns the connectivity manager's active network info fresh on each provide() call; it can be
 * null when no network is active.
 */
package com.telriren;

import android.net.ConnectivityManager;

public final class ActiveNetworkProvider implements ValueProvider {
  public final ConnectivityManager connectivityManager;

  public ActiveNetworkProvider(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  @Override
  public final Object provide() {
    return this.connectivityManager.getActiveNetworkInfo();
  }
}
