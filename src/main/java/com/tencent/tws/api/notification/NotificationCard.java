/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.tws.api.notification;

public class NotificationCard {
}
