/*
 * Serializable holder for notification details, an int start mode and a list of service types, all
 * fixed at construction.
 */
package unnamed;

import com.dexterous.flutterlocalnotifications.models.NotificationDetails;

import java.io.Serializable;
import java.util.ArrayList;

public final class ForegroundServiceStartParameter implements Serializable {
    public final ArrayList foregroundServiceTypes;
    public final NotificationDetails notificationData;
    public final int startMode;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * here.
     */
    public ForegroundServiceStartParameter(NotificationDetails notificationDetails, int i, ArrayList arrayList) {
        this.notificationData = notificationDetails;
        this.startMode = i;
        this.foregroundServiceTypes = arrayList;
    }

    @Override
    public final String toString() {
        return "ForegroundServiceStartParameter{notificationData=" + this.notificationData + ", startMode=" + this.startMode + ", foregroundServiceTypes=" + this.foregroundServiceTypes + '}';
    }
}
