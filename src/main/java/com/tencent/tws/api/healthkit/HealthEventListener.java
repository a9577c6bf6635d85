/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.tencent.tws.api.healthkit;

public interface HealthEventListener {}
