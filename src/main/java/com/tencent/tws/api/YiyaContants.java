/*
 * Empty public class; it declares no fields or methods to use.
 */
package com.tencent.tws.api;

public class YiyaContants
{
}
