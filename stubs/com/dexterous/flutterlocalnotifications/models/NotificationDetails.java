// Stand-in for com.dexterous.flutterlocalnotifications.models.NotificationDetails (only carried, serialized, here).
package com.dexterous.flutterlocalnotifications.models;

import java.io.Serializable;

public final class NotificationDetails implements Serializable {
}
