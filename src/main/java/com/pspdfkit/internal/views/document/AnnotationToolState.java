/*
 * Captures an annotation tool and its variant, the annotations and form element being worked on,
 * and a text selection, so the state can be written to a Parcel and rebuilt later. Annotations,
 * and the form element's annotation, are held as t0 wrappers rather than live objects.
 * loadAnnotations and loadFormElement turn those wrappers back into live objects against a
 * document supplied at load time. The Parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.pspdfkit.internal.views.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.e0;
import com.pspdfkit.internal.pb;
import com.pspdfkit.internal.t0;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotationToolState implements Parcelable {
    public static final Parcelable.Creator<AnnotationToolState> CREATOR = new Parcelable.Creator<AnnotationToolState>() {

        @Override // android.os.Parcelable.Creator
        public AnnotationToolState createFromParcel(Parcel parcel) {
            return new AnnotationToolState(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AnnotationToolState[] newArray(int i) {
            return new AnnotationToolState[i];
        }
    };
    private final List<t0> annotationWrappers;
    private final t0 formElementWrapper;
    private final AnnotationTool tool;
    private final AnnotationToolVariant variant;
    private final TextSelection textSelection;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * formElement may be null but list may not, since its size is read first. Each annotation is
     * wrapped, and the form element is kept only as a wrapper of its annotation.
     */
    public AnnotationToolState(AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant, List<Annotation> list, FormElement formElement, TextSelection textSelection) {
        this.tool = annotationTool;
        this.variant = annotationToolVariant;
        this.formElementWrapper = formElement != null ? new t0(formElement.getAnnotation()) : null;
        this.textSelection = textSelection;
        this.annotationWrappers = new ArrayList<>(list.size());
        for (Annotation annotation : list) {
            this.annotationWrappers.add(new t0(annotation));
        }
    }

    public AnnotationTool getTool() {
        return this.tool;
    }

    public AnnotationToolVariant getVariant() {
        return this.variant;
    }

    public TextSelection getTextSelection() {
        return this.textSelection;
    }

    public boolean hasAnnotations() {
        return !this.annotationWrappers.isEmpty();
    }

    public boolean hasFormElement() {
        return this.formElementWrapper != null;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        AnnotationTool annotationTool = this.tool;
        // The tool is stored by enum name, with null meaning no tool. The Parcel constructor
        // reverses this with valueOf, so renaming an AnnotationTool constant stops parcels written
        // under the old name from being read.
        parcel.writeString(annotationTool == null ? null : annotationTool.name());
        parcel.writeParcelable(this.variant, 0);
        parcel.writeTypedList(this.annotationWrappers);
        parcel.writeParcelable(this.formElementWrapper, i);
        parcel.writeParcelable(this.textSelection, i);
    }

    public Single<List<Annotation>> loadAnnotations(pb document) {
        // An empty wrapper list returns an already-completed empty list, so nothing is scheduled.
        if (this.annotationWrappers.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        // subscribeOn moves the iteration onto the scheduler from e0.r().a(). A wrapper whose
        // Maybe completes empty is left out, as is every wrapper when document is null, so the
        // result can be shorter than the saved list. flatMapMaybe merges concurrently, so results
        // may come back in a different order from the wrappers.
        return Observable.fromIterable(this.annotationWrappers).subscribeOn(e0.r().a()).flatMapMaybe(wrapper -> resolveAnnotation(document, wrapper)).toList();
    }

    public Maybe<FormElement> loadFormElement(pb document) {
        t0 wrapper = this.formElementWrapper;
        // A missing wrapper and a null document both give an empty Maybe rather than an error.
        if (wrapper == null || document == null) {
            return Maybe.empty();
        }
        // The wrapper resolves to an annotation first; a non-widget annotation then ends in an
        // empty Maybe.
        return wrapper.a(document).flatMap(annotation -> resolveFormElement((Annotation) annotation));
    }

    private static MaybeSource resolveAnnotation(pb document, t0 wrapper) throws Exception {
        return document == null ? Maybe.empty() : wrapper.a(document);
    }

    // Only widget annotations carry a form element.
    private static MaybeSource resolveFormElement(Annotation annotation) throws Exception {
        if (annotation.getType() == AnnotationType.WIDGET) {
            return ((WidgetAnnotation) annotation).getFormElementAsync();
        }
        return Maybe.empty();
    }

    protected AnnotationToolState(Parcel parcel) {
        String readString = parcel.readString();
        // valueOf throws if the stored name matches no AnnotationTool constant.
        this.tool = readString == null ? null : AnnotationTool.valueOf(readString);
        this.variant = (AnnotationToolVariant) parcel.readParcelable(AnnotationToolVariant.class.getClassLoader());
        this.annotationWrappers = parcel.createTypedArrayList(t0.CREATOR);
        this.formElementWrapper = (t0) parcel.readParcelable(t0.class.getClassLoader());
        this.textSelection = (TextSelection) parcel.readParcelable(TextSelection.class.getClassLoader());
    }
}
