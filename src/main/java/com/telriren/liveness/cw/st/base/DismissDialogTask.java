/*
 * Runnable that dismisses the progress dialog fragment held by a BaseActivity and swallows any
 * Throwable the dismissal raises.
 */
package com.telriren.liveness.cw.st.base;

class DismissDialogTask implements Runnable {

    final BaseActivity baseActivity;

    DismissDialogTask(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void run() {
        try {
            baseActivity.mProgressDialogFragment.dismiss();
        } catch (Throwable ignored) {
        }
    }
}
