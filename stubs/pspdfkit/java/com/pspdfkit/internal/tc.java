// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): where annotation listeners are added and removed.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public interface tc {
    void addOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener listener);

    void removeOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener listener);

    void addOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener listener);

    void removeOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener listener);

    void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);

    void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);

    void addOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener listener);

    void removeOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener listener);

    void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);

    void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);

    void addOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener);

    void removeOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener);
}
