// Stand-in for the image cropper library's crop activity helper (not served by any registry).
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    private CropImage() {
    }

    /** A crop result that travels in an Intent. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                ActivityResult result = new ActivityResult();
                result.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
                result.uri = in.readParcelable(Uri.class.getClassLoader());
                result.error = (Exception) in.readSerializable();
                return result;
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        /**
         * Parcels only the bitmap, URI and error; the library's result also carries the original
         * URI, crop rectangle and rotation.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(bitmap, flags);
            out.writeParcelable(uri, flags);
            out.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
