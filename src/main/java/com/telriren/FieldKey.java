/*
 * Runtime-retained annotation that carries one int, so reflection can read it.
 */
package com.telriren;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldKey {
    int value();
}
