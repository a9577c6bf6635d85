// Stands in for the Intowow ad SDK's Ad.
package com.intowow.sdk;

public interface Ad {
}
