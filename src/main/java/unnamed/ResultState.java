package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultState extends ParcelableBase {

	public static final Parcelable.Creator<ResultState> CREATOR = new ResultStateCreator(23);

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
		int header = ParcelWriter.beginHeader(out, 20293);
		ParcelWriter.writeParcelable(out, 1, status, flags);
		ParcelWriter.writeSizeHeader(out, 2, 4);
		out.writeInt(inProgress ? 1 : 0);
		ParcelWriter.writeSizeHeader(out, 3, 4);
		out.writeInt(completed ? 1 : 0);

		if (ids != null) {
			int subHeader = ParcelWriter.beginHeader(out, 4);
			out.writeIntArray(ids);
			ParcelWriter.finishHeader(out, subHeader);
		}

		ParcelWriter.writeSizeHeader(out, 5, 4);
		out.writeInt(count);

		if (extraIds != null) {
			int subHeader = ParcelWriter.beginHeader(out, 6);
			out.writeIntArray(extraIds);
			ParcelWriter.finishHeader(out, subHeader);
		}

		ParcelWriter.finishHeader(out, header);
	}
}
