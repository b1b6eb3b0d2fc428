package com.telriren;

public final class ValueSupplier implements Supplier
{
    public final TaskScheduler scheduler;
    
    public ValueSupplier(final TaskScheduler scheduler) {
        super();
        this.scheduler = scheduler;
    }
    
    public static ValueSupplier of(final TaskScheduler taskScheduler) {
        return new ValueSupplier(taskScheduler);
    }
    
    @Override
    public final Object get() {
        final TaskScheduler scheduler = this.scheduler;
        final String[] entries = DeviceInfo.KEYWORDS;
        if (scheduler != null && scheduler.reportBuilder != null) {
            Object value = (scheduler.reportBuilder.build() != null) ? scheduler.reportBuilder.build().toString() : null;
            return value;
        }
        return null;
    }
}
