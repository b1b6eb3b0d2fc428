package com.telriren.liveness.cw.st.widget.statusbar;

/**
 * When set, status bar colouring is skipped.
 */
public class StatusBarFlags {
    static boolean disabled;
}
