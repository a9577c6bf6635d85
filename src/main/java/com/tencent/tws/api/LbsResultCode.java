/*
 * An empty class with no constants, fields or methods.
 */
package com.tencent.tws.api;

public class LbsResultCode {
}
