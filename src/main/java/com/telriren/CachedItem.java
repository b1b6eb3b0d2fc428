package com.telriren;

import java.io.Serializable;

/**
 * One collected value and whether its collection succeeded; ResponseCache holds one per field id.
 */
public class CachedItem implements Serializable {
    /**
     * Serializable, so value must be serializable too for the item to be written.
     */
    public boolean valid;
    public Object value;
}
