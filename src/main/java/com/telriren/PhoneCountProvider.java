package com.telriren;

/**
 * Source of the device's phone slot count, boxed so callers can treat it like other collected
 * values.
 */
public interface PhoneCountProvider {
    Object getPhoneCount();
}
