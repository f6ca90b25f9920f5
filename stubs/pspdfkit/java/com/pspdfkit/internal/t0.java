// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a parcelable reference to an annotation, found again by page and object number.
package com.pspdfkit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.Annotation;

import io.reactivex.Maybe;

public class t0 implements Parcelable {
    public static final Creator<t0> CREATOR = new Creator<t0>() {
        @Override
        public t0 createFromParcel(Parcel parcel) {
            return new t0(parcel.readInt(), parcel.readInt());
        }

        @Override
        public t0[] newArray(int size) {
            return new t0[size];
        }
    };

    private final int pageIndex;
    private final int objectNumber;

    public t0(Annotation annotation) {
        this(annotation.getPageIndex(), annotation.getObjectNumber());
    }

    private t0(int pageIndex, int objectNumber) {
        this.pageIndex = pageIndex;
        this.objectNumber = objectNumber;
    }

    public Maybe<Annotation> a(pb document) {
        return document.getAnnotationProvider().getAnnotationsAsync(pageIndex)
                .flatMapIterable(annotations -> annotations)
                .filter(annotation -> annotation.getObjectNumber() == objectNumber)
                .firstElement();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pageIndex);
        parcel.writeInt(objectNumber);
    }
}
