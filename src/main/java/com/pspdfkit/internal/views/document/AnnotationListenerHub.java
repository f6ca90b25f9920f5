/*
 * Keeps the listener sets for annotation selection, creation mode, creation settings, editing mode
 * and annotation updates, and sends each event to every listener in the matching set. Selection
 * and mode events come in through the notify and dispatch methods, which callers invoke directly.
 * Update events come from the document's AnnotationProvider. The hub subscribes to that provider
 * only while the updated-listener set is non-empty, and setDocument and that set's callback keep
 * the subscription in step. Provider callbacks are forwarded at once when xh.c() is true;
 * otherwise they are posted to a main-looper Handler, whose pending posts clearListeners discards.
 */
package com.pspdfkit.internal.views.document;

import android.os.Handler;
import android.os.Looper;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.mh;
import com.pspdfkit.internal.tc;
import com.pspdfkit.internal.xh;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

import java.util.Iterator;
import java.util.List;

public class AnnotationListenerHub implements tc, AnnotationProvider.OnAnnotationUpdatedListener {
    private PdfDocument document;
    private final mh<AnnotationManager.OnAnnotationSelectedListener> selectedListeners = new mh<>();
    private final mh<AnnotationManager.OnAnnotationDeselectedListener> deselectedListeners = new mh<>();
    private final mh<AnnotationManager.OnAnnotationCreationModeChangeListener> creationModeListeners = new mh<>();
    private final mh<AnnotationManager.OnAnnotationCreationModeSettingsChangeListener> creationModeSettingsListeners = new mh<>();
    private final mh<AnnotationManager.OnAnnotationEditingModeChangeListener> editingModeListeners = new mh<>();
    /**
     * This is the only collection built with a callback, and that callback re-runs
     * updateProviderRegistration, so its contents decide whether the hub is subscribed to the
     * provider.
     */
    private final mh<AnnotationProvider.OnAnnotationUpdatedListener> updatedListeners;
    /**
     * Bound to the main looper, so posted deliveries of provider events run on the main thread
     * whatever thread the provider called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnnotationListenerHub() {
        // The callback ignores its argument. Before setDocument is first called it has no effect,
        // because updateProviderRegistration returns early when there is no document.
        this.updatedListeners = new mh<>(listeners -> onListenersChanged(listeners));
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener onAnnotationSelectedListener) {
        this.selectedListeners.add(onAnnotationSelectedListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener onAnnotationSelectedListener) {
        this.selectedListeners.remove(onAnnotationSelectedListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener onAnnotationDeselectedListener) {
        this.deselectedListeners.add(onAnnotationDeselectedListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener onAnnotationDeselectedListener) {
        this.deselectedListeners.remove(onAnnotationDeselectedListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener onAnnotationCreationModeChangeListener) {
        this.creationModeListeners.add(onAnnotationCreationModeChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener onAnnotationCreationModeChangeListener) {
        this.creationModeListeners.remove(onAnnotationCreationModeChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener onAnnotationCreationModeSettingsChangeListener) {
        this.creationModeSettingsListeners.add(onAnnotationCreationModeSettingsChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener onAnnotationCreationModeSettingsChangeListener) {
        this.creationModeSettingsListeners.remove(onAnnotationCreationModeSettingsChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener onAnnotationEditingModeChangeListener) {
        this.editingModeListeners.add(onAnnotationEditingModeChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener onAnnotationEditingModeChangeListener) {
        this.editingModeListeners.remove(onAnnotationEditingModeChangeListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void addOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener) {
        this.updatedListeners.add(onAnnotationUpdatedListener);
    }

    @Override // com.pspdfkit.internal.tc
    public void removeOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener) {
        this.updatedListeners.remove(onAnnotationUpdatedListener);
    }

    // Stays registered with the document's annotation provider only while there are listeners to forward to.
    private void updateProviderRegistration() {
        // With no document yet, registration waits until setDocument runs this again.
        if (this.document == null) {
            return;
        }
        // The state is asserted each time rather than tracked, so a non-empty set leads to another
        // add call and an empty set to another remove call, even if the hub is already in that
        // state.
        if (this.updatedListeners.isEmpty()) {
            this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        } else {
            this.document.getAnnotationProvider().addOnAnnotationUpdatedListener(this);
        }
    }

    /**
     * The document reference is kept, so listeners added later can subscribe the hub again.
     * removeCallbacksAndMessages(null) drops every provider event that was posted but not yet
     * delivered, so none of them reach listeners after this call.
     */
    public void clearListeners() {
        this.updatedListeners.clear();
        this.creationModeListeners.clear();
        this.creationModeSettingsListeners.clear();
        this.editingModeListeners.clear();
        this.selectedListeners.clear();
        this.deselectedListeners.clear();
        this.handler.removeCallbacksAndMessages(null);
    }

    public void notifyAnnotationSelected(Annotation annotation, boolean z) {
        // Every selection and mode notification first passes this message to xh.b, then calls the
        // listeners inline on the calling thread with no posting.
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationSelectedListener> it = this.selectedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationSelected(annotation, z);
        }
    }

    /**
     * Gives each selection listener a veto. The first onPrepareAnnotationSelection that returns
     * false stops the loop and makes the result false, and later listeners are not asked. With no
     * listeners the result is true. Example: three listeners answering true, false, true give
     * false after two calls.
     */
    public boolean dispatchPrepareSelection(AnnotationSelectionController annotationSelectionController, Annotation annotation, boolean z) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationSelectedListener> it = this.selectedListeners.iterator();
        while (it.hasNext()) {
            if (!it.next().onPrepareAnnotationSelection(annotationSelectionController, annotation, z)) {
                return false;
            }
        }
        return true;
    }

    public void notifyAnnotationDeselected(Annotation annotation, boolean z) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationDeselectedListener> it = this.deselectedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationDeselected(annotation, z);
        }
    }

    /**
     * Enter, change and exit creation-mode events share creationModeListeners, each calling a
     * different method on the same listeners; settings changes use their own set in
     * notifyCreationModeSettingsChanged.
     */
    public void notifyEnterCreationMode(AnnotationCreationController annotationCreationController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationCreationModeChangeListener> it = this.creationModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onEnterAnnotationCreationMode(annotationCreationController);
        }
    }

    public void notifyChangeCreationMode(AnnotationCreationController annotationCreationController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationCreationModeChangeListener> it = this.creationModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onChangeAnnotationCreationMode(annotationCreationController);
        }
    }

    public void notifyExitCreationMode(AnnotationCreationController annotationCreationController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationCreationModeChangeListener> it = this.creationModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onExitAnnotationCreationMode(annotationCreationController);
        }
    }

    public void notifyCreationModeSettingsChanged(AnnotationCreationController annotationCreationController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationCreationModeSettingsChangeListener> it = this.creationModeSettingsListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationCreationModeSettingsChange(annotationCreationController);
        }
    }

    /**
     * Editing-mode events follow the same enter, change and exit pattern as creation mode, using
     * editingModeListeners.
     */
    public void notifyEnterEditingMode(AnnotationEditingController annotationEditingController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationEditingModeChangeListener> it = this.editingModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onEnterAnnotationEditingMode(annotationEditingController);
        }
    }

    public void notifyChangeEditingMode(AnnotationEditingController annotationEditingController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationEditingModeChangeListener> it = this.editingModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onChangeAnnotationEditingMode(annotationEditingController);
        }
    }

    public void notifyExitEditingMode(AnnotationEditingController annotationEditingController) {
        xh.b("Annotation listeners touched on non ui thread.");
        Iterator<AnnotationManager.OnAnnotationEditingModeChangeListener> it = this.editingModeListeners.iterator();
        while (it.hasNext()) {
            it.next().onExitAnnotationEditingMode(annotationEditingController);
        }
    }

    /**
     * Which collection changed is not used; only updatedListeners is built with this callback.
     */
    private void onListenersChanged(mh listeners) {
        updateProviderRegistration();
    }

    @Override // com.pspdfkit.annotations.AnnotationProvider.OnAnnotationUpdatedListener
    public void onAnnotationCreated(Annotation annotation) {
        // When xh.c() is true the listeners are called inline. Otherwise the same loop runs later
        // through the main-looper handler, so it no longer runs before this method returns.
        if (xh.c()) {
            Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
            while (it.hasNext()) {
                it.next().onAnnotationCreated(annotation);
            }
            return;
        }
        // The listener set is read when the posted task runs, so listeners added or removed in
        // between count, and clearListeners cancels the post altogether.
        this.handler.post(() -> notifyCreated(annotation));
    }

    @Override // com.pspdfkit.annotations.AnnotationProvider.OnAnnotationUpdatedListener
    public void onAnnotationUpdated(Annotation annotation) {
        if (xh.c()) {
            Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
            while (it.hasNext()) {
                it.next().onAnnotationUpdated(annotation);
            }
            return;
        }
        this.handler.post(() -> notifyUpdated(annotation));
    }

    @Override // com.pspdfkit.annotations.AnnotationProvider.OnAnnotationUpdatedListener
    public void onAnnotationRemoved(Annotation annotation) {
        if (xh.c()) {
            Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
            while (it.hasNext()) {
                it.next().onAnnotationRemoved(annotation);
            }
            return;
        }
        this.handler.post(() -> notifyRemoved(annotation));
    }

    @Override // com.pspdfkit.annotations.AnnotationProvider.OnAnnotationUpdatedListener
    public void onAnnotationZOrderChanged(int i, List<Annotation> list, List<Annotation> list2) {
        if (xh.c()) {
            Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
            while (it.hasNext()) {
                it.next().onAnnotationZOrderChanged(i, list, list2);
            }
            return;
        }
        this.handler.post(() -> notifyZOrderChanged(i, list, list2));
    }

    /**
     * These four methods are the posted counterparts of the inline loops above and run on the main
     * looper.
     */
    private void notifyCreated(Annotation annotation) {
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationCreated(annotation);
        }
    }

    private void notifyUpdated(Annotation annotation) {
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationUpdated(annotation);
        }
    }

    private void notifyRemoved(Annotation annotation) {
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationRemoved(annotation);
        }
    }

    private void notifyZOrderChanged(int i, List list, List list2) {
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.updatedListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationZOrderChanged(i, list, list2);
        }
    }

    /**
     * Switching documents first unsubscribes from the previous provider. Passing the same document
     * skips that step and only re-runs registration. Passing null unsubscribes from the old
     * document and leaves the hub with no subscription.
     */
    public void setDocument(PdfDocument pdfDocument) {
        PdfDocument previousDocument = this.document;
        if (!(previousDocument == null || previousDocument == pdfDocument)) {
            previousDocument.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        }
        this.document = pdfDocument;
        // Listeners registered while no document was set are honoured here, because the new
        // document's provider is subscribed to whenever updatedListeners is non-empty.
        updateProviderRegistration();
    }
}
