package com.telriren.liveness.cw.st.base;

import com.telriren.liveness.cw.st.widget.dialog.MessageDialog;

/**
 * The dialog carries its default message. mProgressDialogFragment is assigned even when show then
 * fails.
 */
class ShowProgressTask implements Runnable {

    final BaseActivity baseActivity;

    ShowProgressTask(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void run() {
        try {
            baseActivity.mProgressDialogFragment = MessageDialog.newInstance();
            baseActivity.mProgressDialogFragment.show(baseActivity.getSupportFragmentManager(), null);
        } catch (Throwable ignored) {
        }
    }
}
