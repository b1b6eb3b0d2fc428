package com.telriren;

import java.util.Comparator;
import java.util.HashMap;

public final class ValueComparator implements Comparator
{
    public final HashMap values;
    
    public ValueComparator(final HashMap values) {
        super();
        this.values = values;
    }
    
    @Override
    public final int compare(final Object left, final Object right) {
        int order;
        if ((int)(this.values.get(left)) < (int)(this.values.get(right))) {
            order = 1;
        }
        else if (this.values.get(left).equals(this.values.get(right))) {
            order = 0;
        }
        else {
            order = -1;
        }
        return order;
    }
}
