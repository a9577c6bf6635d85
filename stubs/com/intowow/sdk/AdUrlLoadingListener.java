// Stands in for the Intowow ad SDK's AdUrlLoadingListener (an ad's link handed to the app).
package com.intowow.sdk;

public interface AdUrlLoadingListener {
    boolean shouldOverrideUrlLoading(String url);
}
