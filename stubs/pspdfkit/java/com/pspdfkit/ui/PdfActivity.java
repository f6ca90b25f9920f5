// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the viewer screen. It opens the PDF that its Intent names, shows its pages
// in a scrolling DocumentView and calls the hooks a subclass overrides.
package com.pspdfkit.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pspdfkit.R;
import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.sharing.DocumentSharingManager;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.internal.e0;
import com.pspdfkit.internal.pb;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.utils.PdfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PdfActivity extends AppCompatActivity {
    public static final int MENU_OPTION_SHARE = R.id.pspdf__menu_option_share;
    static final String EXTRA_CONFIGURATION = "com.pspdfkit.ui.PdfActivity.configuration";
    private static final String TAG = "PSPDFKit.PdfActivity";

    private PdfActivityConfiguration configuration;
    private final PSPDFKitViews views = new PSPDFKitViews();
    private pb document;
    private Disposable loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = (PdfActivityConfiguration) getIntent().getSerializableExtra(EXTRA_CONFIGURATION);
        if (configuration == null) {
            configuration = new PdfActivityConfiguration.Builder(this).build();
        }
        if (configuration.getTitle() != null) {
            setTitle(configuration.getTitle());
        }
        loading = Single.fromCallable(() -> pb.open(this, getIntent().getData()))
                .subscribeOn(e0.r().a())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDocument, this::onDocumentLoadFailed);
    }

    private void showDocument(pb document) {
        this.document = document;
        views.documentView = new DocumentView(this, new PdfFragment(configuration), document);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(views.documentView);
        setContentView(scrollView);
        onDocumentLoaded(document);
        invalidateOptionsMenu();
    }

    /**
     * This is private, so a subclass cannot override it, unlike PSPDFKit's PdfActivity, where
     * onDocumentLoadFailed is a public DocumentListener hook.
     */
    private void onDocumentLoadFailed(Throwable throwable) {
        PdfLog.e(TAG, throwable, "Could not open %s", getIntent().getData());
        finish();
    }

    /** Called once, on the main thread, when the document has been opened and shown. */
    public void onDocumentLoaded(@NonNull PdfDocument document) {
    }

    /** Asked before the document is saved; false keeps it from being saved. */
    public boolean onDocumentSave(@NonNull PdfDocument document, @Nullable DocumentSaveOptions saveOptions) {
        return true;
    }

    /** Gets the ids of the menu items to show, MENU_OPTION_SHARE first; returns the ids to show. */
    public List<Integer> onGenerateMenuItemIds(@NonNull List<Integer> menuItems) {
        return menuItems;
    }

    /** Null until the document is loaded. */
    public PdfDocument getDocument() {
        return document;
    }

    public PSPDFKitViews getPSPDFKitViews() {
        return views;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only the share item is offered here; PSPDFKit's PdfActivity also offers other default
        // items, such as search and outline, for onGenerateMenuItemIds to filter.
        List<Integer> ids = onGenerateMenuItemIds(new ArrayList<>(Collections.singletonList(MENU_OPTION_SHARE)));
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            menu.add(Menu.NONE, id, i, id == MENU_OPTION_SHARE ? getString(R.string.pspdf__share) : getResources().getResourceEntryName(id));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == MENU_OPTION_SHARE && document != null) {
            DocumentSharingManager.shareDocument(this, document, ShareAction.SEND);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Autosave: the subclass is asked first. The stand-in can't write edits into the PDF. */
    @Override
    protected void onStop() {
        super.onStop();
        if (document != null && configuration.isAutosaveEnabled() && document.wasModified()
                && onDocumentSave(document, new DocumentSaveOptions())) {
            PdfLog.w(TAG, "Edits to %s stay in memory: the stand-in writes no PDF.", document.getUri());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading.dispose();
        if (views.documentView != null) {
            views.documentView.recycle();
        }
    }
}
