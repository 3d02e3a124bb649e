// Stand-in for the image cropper library's crop activity helper (not served by any registry).
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class d {
    private d() {
    }

    /** A crop result that travels in an Intent. */
    public static final class a extends CropImageView.a implements Parcelable {
        public static final Creator<a> CREATOR = new Creator<a>() {
            @Override
            public a createFromParcel(Parcel in) {
                a result = new a();
                result.b = in.readParcelable(Bitmap.class.getClassLoader());
                result.c = in.readParcelable(Uri.class.getClassLoader());
                result.d = (Exception) in.readSerializable();
                return result;
            }

            @Override
            public a[] newArray(int size) {
                return new a[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(b, flags);
            out.writeParcelable(c, flags);
            out.writeSerializable(d);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
