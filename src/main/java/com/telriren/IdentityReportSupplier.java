package com.telriren;

public final class IdentityReportSupplier implements Supplier
{
    public final TaskScheduler scheduler;
    
    public IdentityReportSupplier(final TaskScheduler scheduler) {
        super();
        this.scheduler = scheduler;
    }
    
    public static IdentityReportSupplier of(final TaskScheduler taskScheduler) {
        return new IdentityReportSupplier(taskScheduler);
    }
    
    @Override
    public final Object get() {
        final TaskScheduler scheduler = this.scheduler;
        // A missing scheduler or report builder gives null.
        if (scheduler != null && scheduler.reportBuilder != null) {
            // build() runs twice: the first result only decides null, and the string comes from
            // the second.
            Object value = (scheduler.reportBuilder.build() != null) ? scheduler.reportBuilder.build().toString() : null;
            return value;
        }
        return null;
    }
}
