// Stands in for the Tencent security-app client SDK's IScanListener (not published on any registry): the listener a
// virus scan reports to. Nothing in the app listens to a virus scan, so it declares no callbacks here.
package com.tencent.tmsecurelite.virusscan;

import android.os.IInterface;

public interface IScanListener extends IInterface {
}
