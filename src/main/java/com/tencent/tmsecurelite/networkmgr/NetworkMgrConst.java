/*
 * Empty interface that declares no constants or methods at all.
 */
package com.tencent.tmsecurelite.networkmgr;

public interface NetworkMgrConst {
}
