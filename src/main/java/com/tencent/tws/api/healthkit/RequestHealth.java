/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.tws.api.healthkit;

public class RequestHealth {}
