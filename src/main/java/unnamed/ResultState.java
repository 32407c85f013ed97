/*
 * Holds an immutable result made of a status, two flags, a count and two int arrays, and writes it
 * to a Parcel as numbered fields 1 to 6 through SafeParcelWriter; reading back goes through
 * CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultState extends ParcelableBase {

	public static final Parcelable.Creator<ResultState> CREATOR = new ParcelableCreator(23);

	public final boolean completed;
	public final ResultStatus status;
	public final boolean inProgress;

	public final int[] ids;
	public final int count;
	public final int[] extraIds;

	public ResultState(ResultStatus status, boolean inProgress, boolean completed, int[] ids, int count, int[] extraIds) {
		this.status = status;
		this.inProgress = inProgress;
		this.completed = completed;
		this.ids = ids;
		this.count = count;
		this.extraIds = extraIds;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(out, 20293);
		SafeParcelWriter.writeParcelable(out, 1, status, flags);
		// Each fixed-size field gets a header with size 4 followed by one int, and booleans are
		// written as 1 or 0.
		SafeParcelWriter.writeHeader(out, 2, 4);
		out.writeInt(inProgress ? 1 : 0);
		SafeParcelWriter.writeHeader(out, 3, 4);
		out.writeInt(completed ? 1 : 0);

		// A null array is not written at all, so field 4, like field 6, is absent from the parcel
		// rather than present and empty.
		if (ids != null) {
			int subHeader = SafeParcelWriter.beginObjectHeader(out, 4);
			out.writeIntArray(ids);
			SafeParcelWriter.finishObjectHeader(out, subHeader);
		}

		SafeParcelWriter.writeHeader(out, 5, 4);
		out.writeInt(count);

		if (extraIds != null) {
			int subHeader = SafeParcelWriter.beginObjectHeader(out, 6);
			out.writeIntArray(extraIds);
			SafeParcelWriter.finishObjectHeader(out, subHeader);
		}

		SafeParcelWriter.finishObjectHeader(out, header);
	}
}
