package com.telriren;

/**
 * How ReportThrottle treats a report: a SECONDARY one blocks the same key for two hours.
 */
public enum ReportType {
    PRIMARY,
    /**
     * The declaration order fixes the ordinals: PRIMARY is 0 and SECONDARY is 1.
     */
    SECONDARY
}
