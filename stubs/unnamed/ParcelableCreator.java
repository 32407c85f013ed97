// Stand-in for the R8 group of Play services' SafeParcelable creators: kind picks the class read back from the
// fields SafeParcelWriter wrote (3 PendingIntentParcelable, 5 BooleanParcelable, 7 lg, 13 ResolutionResult,
// 23 ResultState).
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    // A header's size is in its top half, or in the next int when the top half is 0xffff.
    private static int size(Parcel in, int header) {
        return (header & 0xffff0000) != 0xffff0000 ? header >>> 16 : in.readInt();
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // The object header's id is not checked here; SafeParcelReader throws when the first
        // header is not its object header.
        int end = size(in, in.readInt());
        end += in.dataPosition();
        int[] ints = new int[7];
        Object[] values = new Object[7];
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int id = header & 0xffff;
            int next = size(in, header);
            next += in.dataPosition();
            if (id < 7) {
                if (kind == 3 && id == 1) {
                    values[id] = PendingIntent.CREATOR.createFromParcel(in);
                } else if (kind == 13 && id == 3) {
                    values[id] = Intent.CREATOR.createFromParcel(in);
                } else if (kind == 23 && (id == 4 || id == 6)) {
                    values[id] = in.createIntArray();
                } else if (kind == 23 && id == 1) {
                    // Takes no bytes from the parcel, while a real creator reads a ResultStatus
                    // here.
                    values[id] = new ResultStatus();
                } else {
                    ints[id] = in.readInt();
                }
            }
            // Unknown fields are skipped by their size.
            in.setDataPosition(next);
        }
        in.setDataPosition(end);
        switch (kind) {
            case 3:
                return new PendingIntentParcelable((PendingIntent) values[1]);
            case 5:
                return new BooleanParcelable(ints[1] != 0);
            case 7:
                return new lg();
            case 13:
                return new ResolutionResult(ints[1], ints[2], (Intent) values[3]);
            default:
                return new ResultState((ResultStatus) values[1], ints[2] != 0, ints[3] != 0, (int[]) values[4], ints[5], (int[]) values[6]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new PendingIntentParcelable[size];
            case 5:
                return new BooleanParcelable[size];
            case 7:
                return new lg[size];
            case 13:
                return new ResolutionResult[size];
            default:
                return new ResultState[size];
        }
    }
}
