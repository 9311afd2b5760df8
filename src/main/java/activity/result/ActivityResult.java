/*
 * Wraps a result code and an optional Intent so they can pass through a Parcel. writeToParcel and
 * the Parcel constructor must agree on field order: the code, a presence flag, then the Intent.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.tools.text.builder.Strings;

/**
 * Holds a result code and its data.
 */
@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {
	public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new ActivityResult(parcel);
		}

		@Override
		public Object[] newArray(int i) {
			return new ActivityResult[i];
		}
	};
	public final Intent data;
	public final int resultCode;

	public ActivityResult(int i, Intent intent) {
		this.resultCode = i;
		this.data = intent;
	}

	public String toString() {
		StringBuilder append = Strings.builderOf("ActivityResult{resultCode=");
		// -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code prints as its number, so
		// 5 gives "ActivityResult{resultCode=5, data=null}".
		append.append(this.resultCode != -1 ? this.resultCode != 0 ? String.valueOf(this.resultCode) : "RESULT_CANCELED" : "RESULT_OK");
		return append.append(", data=").append(this.data).append('}').toString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.resultCode);
		// Flag 1 means an Intent follows and 0 means none, which the Parcel constructor turns back
		// into null data.
		parcel.writeInt(this.data == null ? 0 : 1);
		if (this.data != null) {
			this.data.writeToParcel(parcel, i);
		}
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them, so reordering either side corrupts
	 * the result.
	 */
	public ActivityResult(Parcel parcel) {
		this.resultCode = parcel.readInt();
		this.data = parcel.readInt() == 0 ? null : (Intent) Intent.CREATOR.createFromParcel(parcel);
	}
}
