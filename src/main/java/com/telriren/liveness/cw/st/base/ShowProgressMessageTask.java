package com.telriren.liveness.cw.st.base;

import com.telriren.liveness.cw.st.widget.dialog.MessageDialog;

/**
 * Any failure to show, such as showing after the activity has saved its state, is swallowed.
 */
class ShowProgressMessageTask implements Runnable {

    final BaseActivity baseActivity;
    final String message;

    ShowProgressMessageTask(BaseActivity baseActivity, String message) {
        this.baseActivity = baseActivity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            baseActivity.mProgressDialogFragment = MessageDialog.newInstance(message);
            baseActivity.mProgressDialogFragment.show(baseActivity.getSupportFragmentManager(), null);
        } catch (Throwable ignored) {
        }
    }
}
