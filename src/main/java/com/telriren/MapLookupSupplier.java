package com.telriren;

import java.util.Map;

/**
 * Returns the entry stored under the third key, or null when the lookup yields no map.
 */
public final class MapLookupSupplier implements Supplier {

    @Override
    public Object get() {
        String[] keys = {
                DeviceInfo.decrypt("21417e6f6575637f7e", 22),
                DeviceInfo.decrypt("3949737673767377", 21),
                DeviceInfo.decrypt("1c757c767e3b39787b7f", 2)
        };
        String[] names = NameTables.NAMES_F;
        Map map = (Map) NameTables.invokeMatching(names, names[0], new NameListSupplier(keys));
        if (map != null) {
            // A value that is not a String throws ClassCastException here.
            return (String) map.get(keys[2]);
        }
        return null;
    }
}
