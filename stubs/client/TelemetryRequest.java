// Stand-in for Play services' telemetry record (not served as a jar): the API and method a record tells of, written to a Parcel.
package client;

import android.os.Parcel;
import android.os.Parcelable;

public class TelemetryRequest implements Parcelable {
    public final int api;
    public final String method;

    public TelemetryRequest(int api, String method) {
        this.api = api;
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(api);
        dest.writeString(method);
    }

    public static final Creator<TelemetryRequest> CREATOR = new Creator<TelemetryRequest>() {
        @Override
        public TelemetryRequest createFromParcel(Parcel in) {
            return new TelemetryRequest(in.readInt(), in.readString());
        }

        @Override
        public TelemetryRequest[] newArray(int size) {
            return new TelemetryRequest[size];
        }
    };
}
