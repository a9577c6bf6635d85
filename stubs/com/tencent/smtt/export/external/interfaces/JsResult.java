// Stands in for the X5 web view SDK's JsResult: the answer to a page's JS dialog, handed on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
