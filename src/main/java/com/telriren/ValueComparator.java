package com.telriren;

import java.util.Comparator;
import java.util.HashMap;

public final class ValueComparator implements Comparator
{
    public final HashMap values;
    
    public ValueComparator(final HashMap m) {
        super();
        this.values = m;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        int n;
        if ((int)(this.values.get(o)) < (int)(this.values.get(o2))) {
            n = 1;
        }
        else if (this.values.get(o).equals(this.values.get(o2))) {
            n = 0;
        }
        else {
            n = -1;
        }
        return n;
    }
}
