// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the viewer's settings, carried in the Intent to PdfActivity.
package com.pspdfkit.configuration.activity;

import android.content.Context;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.settings.SettingsMenuItemType;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;
import java.util.List;

public class PdfActivityConfiguration extends PdfConfiguration {
    private boolean autosaveEnabled = true;
    private String title;

    public boolean isAutosaveEnabled() {
        return autosaveEnabled;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter changes this builder and returns it. The stand-in shows its pages in one scrolling
     * list in its own view, with no settings menu, document info view or annotation tools, so the
     * options for those are accepted and have nothing to change.
     */
    public static class Builder {
        private final PdfActivityConfiguration configuration = new PdfActivityConfiguration();

        public Builder(Context context) {
        }

        public Builder autosaveEnabled(boolean enabled) {
            configuration.autosaveEnabled = enabled;
            return this;
        }

        public Builder layoutMode(PageLayoutMode mode) {
            return this;
        }

        public Builder disableDocumentInfoView() {
            return this;
        }

        public Builder enabledAnnotationTools(List<AnnotationTool> tools) {
            return this;
        }

        public Builder setSettingsMenuItems(EnumSet<SettingsMenuItemType> items) {
            return this;
        }

        public Builder layout(int layoutResource) {
            return this;
        }

        public Builder title(String title) {
            configuration.title = title;
            return this;
        }

        public Builder enableAnnotationEditing() {
            configuration.annotationEditingEnabled = true;
            return this;
        }

        public Builder disableAnnotationEditing() {
            configuration.annotationEditingEnabled = false;
            return this;
        }

        /**
         * Returns the builder's single configuration each time, so a setter called after build
         * changes configurations already built, while PSPDFKit's build makes a new object.
         */
        public PdfActivityConfiguration build() {
            return configuration;
        }
    }
}
