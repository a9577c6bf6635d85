/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.tws.api;

public class BroadcastDef {
}
