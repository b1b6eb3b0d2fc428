/*
 * Final class with no fields, methods or behaviour.
 */
package com.telriren;

public final class ReservedMarker {
}
