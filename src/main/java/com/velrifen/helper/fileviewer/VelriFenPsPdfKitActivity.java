/*
 * Shows a PDF in the PSPDFKit viewer and swaps its toolbar share action between the library's own
 * share, while the document has unsaved edits, and a custom Share+ item that opens the app's
 * multi-file share dialog. Form field edits post to VelriFenPsPdfKitBus, whose update stream is
 * subscribed in onDocumentLoaded and calls invalidateOptionsMenu, so onGenerateMenuItemIds and
 * onPrepareOptionsMenu run again and pick the share variant from wasModified. onResume loads the
 * ContentFile named by the contentFileId extra and its bookmark flag, which the bookmark item
 * toggles when not in portrait mode. A local broadcast, registered between onResume and onPause,
 * redraws the Share+ badge with the current file count, and back navigation asks to share or
 * discard when edits exist.
 */
package com.velrifen.helper.fileviewer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.sharing.DocumentSharingManager;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.forms.FormField;
import com.pspdfkit.forms.FormListeners;
import com.pspdfkit.ui.PdfActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.dialogs.ShareDialogFragment;
import com.velrifen.helper.dialogs.ShareTutorialDialogFragment;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.ContentFileBookmarkActions;
import com.velrifen.helper.utilities.AppStorageAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

import timber.log.Timber;

public class VelriFenPsPdfKitActivity extends PdfActivity {

  /**
   * Upper bound for the number drawn on the Share+ badge; larger counts reuse the icon for 10, so
   * 14 files show share_plus_icon_white_10.
   */
  private static final int MAX_FILE_COUNT = 10;

  private ContentFile contentFile;
  private ContentFileBookmarkActions contentFileBookmarkActions;
  private boolean isBookmarked;
  /**
   * Holds the bus subscriptions made in onDocumentLoaded; it is created in the constructor so it
   * exists before any document loads, and it is cleared in onDestroy.
   */
  private CompositeDisposable disposable;
  /**
   * Last share dialog shown, kept so it can be dismissed on pause, on a second tap of Share+, or
   * when the badge is redrawn.
   */
  private ShareDialogFragment shareDialogFragment;
  /**
   * Assigned in onPrepareOptionsMenu only while the document is unmodified; updateShareMenuIcon
   * writes its icon, so that assignment must happen before the badge is first drawn.
   */
  private MenuItem sharePlusMenuItem;

  public VelriFenPsPdfKitActivity() {
    disposable = new CompositeDisposable();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The bookmark actions come from the shared database actions instance and are used by the
    // bookmark item's click listener in onPrepareOptionsMenu.
    contentFileBookmarkActions = ContentFileDatabaseActions.getInstance(this).getBookmarkActions();
  }

  @Override
  public void onDocumentLoaded(@NonNull PdfDocument document) {
    super.onDocumentLoaded(document);
    // react to document updates
    Disposable disposable = VelriFenPsPdfKitBus.INSTANCE.listenForDocumentUpdates(document)
          .subscribe(updated -> {
            // update flag received. re compute menu.
            if (updated) invalidateOptionsMenu();
          });
    // Adding the subscription to the composite lets the clear() in onDestroy end it together with
    // the activity.
    this.disposable.add(disposable);

    // We also register a global form field update listener to get notified when a form field of any type gets updated.
    document.getFormProvider().addOnFormFieldUpdatedListener(new FormListeners.OnFormFieldUpdatedListener() {
      @Override
      public void onFormFieldUpdated(@NonNull FormField formField) {
        // A field update marks the document as updated on the bus; the subscription above turns
        // that into a menu refresh, so the share item can switch to the library share once
        // wasModified is true.
        VelriFenPsPdfKitBus.INSTANCE.documentUpdated();
      }

      @Override
      public void onFormFieldReset(@NonNull FormField formField, @NonNull FormElement formElement) {
        // A reset also changes the document, so it takes the same path as an update.
        VelriFenPsPdfKitBus.INSTANCE.documentUpdated();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposable.clear();
    // The flag extra defaults to 1; only a value of 2 makes the file named by the filePath extra
    // get deleted when the activity is destroyed.
    int source = getIntent().getIntExtra("flag", 1);
    if (source == 2) {
      new File(getIntent().getStringExtra("filePath")).delete();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //MARK: Add broadcast receiver here
    contentFile = ContentFileDAO.getContentFileForID(this, getIntent().getStringExtra("contentFileId"));
    isBookmarked = contentFile.getBookmarked();
    // Registered in onResume and unregistered in onPause so the pair stays balanced. The menu is
    // prepared again so the Share+ badge shows changes made while this screen was away.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("multi_file_share_files_changed"));
    invalidateOptionsMenu();
  }

  @Override
  protected void onPause() {
    // Dismissing here keeps the dialog from staying up across the pause; the next Share+ tap
    // creates a new one.
    if(this.shareDialogFragment != null) {
      this.shareDialogFragment.dismiss();
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    super.onPause();
  }

  /**
   * Handles the multi_file_share_files_changed broadcast by redrawing the Share+ badge with the
   * current count, which also closes any open share dialog.
   */
  private final android.content.BroadcastReceiver mMessageReceiver = new android.content.BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateShareMenuIcon(ShareDialogFragment.fileCount());
    }
  };

  @Override
  public void onBackPressed() {
    // Back goes through the share-or-delete check instead of going straight to the default back
    // handling.
    this.openShareOrDeleteDialog();
  }

  /**
   * With unsaved edits, shows a dialog whose Share button sends the modified document through the
   * library's sharing manager and whose Delete button leaves through the default back handling.
   * Without edits, it resets the document view, then pops one fragment back-stack entry if there
   * is one and otherwise runs the default back; a PSPDFKitException from the reset is only logged,
   * and that back press then does nothing else.
   */
  private void openShareOrDeleteDialog() {
    if(getDocument() != null && getDocument().wasModified()) {
      // there are unsaved changes.
      AlertDialog.Builder builder;
      // From Lollipop on, the Material light alert theme is used; older versions get the default
      // dialog theme.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
      } else {
        builder = new AlertDialog.Builder(this);
      }
      builder.setMessage(getString(R.string.confirm_delete_save_pdf))
        .setTitle(getString(R.string.pdf_share_delete))
        .setCancelable(true)
        .setPositiveButton(getString(R.string.share),
          (dialog, id) -> {
            dialog.dismiss();
            DocumentSharingManager.shareDocument(this, getDocument(), ShareAction.SEND);
          })
        .setNegativeButton(getString(R.string.delete),
          (dialog, id) -> {
            dialog.dismiss();
            // super refers to the activity's own onBackPressed, not this override, so the dialog
            // is not shown a second time.
            super.onBackPressed();
          });
      AlertDialog alert = builder.create();
      alert.show();
    }
    else {
      // no changes so go back without saving.
      try {
        getPSPDFKitViews().resetDocument();
        // A fragment on the back stack is popped first, so back closes it before it can leave the
        // activity.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
          getSupportFragmentManager().popBackStack();
        } else {
          super.onBackPressed();
        }
      } catch (PSPDFKitException e) {
        Timber.tag("PsPdfKit").d("openShareOrDeleteDialog: %s", e.getMessage());
      }
    }
  }

  @Override
  public boolean onDocumentSave(@NonNull PdfDocument pdfDocument, @Nullable DocumentSaveOptions documentSaveOptions) {
    // Returning false declines the save requests the viewer makes for this document.
    return false;
  }

  @Override
  public List<Integer> onGenerateMenuItemIds(List<Integer> menuItemIds){
    // The library share id is removed and then appended, so it appears at most once and always
    // last. A modified document gets the library share; otherwise the custom R.id.share item takes
    // its place. The bookmark item R.id.my_files is added only when portrait_mode is false.
    menuItemIds.remove((Integer) MENU_OPTION_SHARE);
    if(getDocument() != null && getDocument().wasModified()) {
      // show normal share option
      menuItemIds.add(menuItemIds.size(), (Integer) MENU_OPTION_SHARE);
    } else {
      // show Share+ (custom share option)
      menuItemIds.add(menuItemIds.size(), R.id.share);
    }

    if (!isPortraitMode()) menuItemIds.add(menuItemIds.size(), R.id.my_files);

    return menuItemIds;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Every item, including the added share and bookmark items, is forced onto the toolbar instead
    // of into the overflow menu.
    for (int i = 0; i < menu.size() ; i++) menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  /**
   * Picks one of the two favorite drawables from the bookmark flag; it is called when the menu is
   * prepared and after each toggle.
   */
  private void updateBookmarkItem(MenuItem item, boolean isBookmarked) {
    if (isBookmarked) {
      item.setIcon(R.drawable.ic_favorite_white_24dp);
    } else {
      item.setIcon(R.drawable.ic_myfiles_fav);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The bookmark item exists only where onGenerateMenuItemIds added it, so the lookup is guarded
    // by the same portrait check.
    if (!isPortraitMode()){
      MenuItem item = menu.findItem(R.id.my_files);
      updateBookmarkItem(item, isBookmarked);
      item.setOnMenuItemClickListener(clickedItem -> {
        // The flag is flipped first and the new value is sent to the bookmark actions on
        // GlobalScope, which does not tie the write to this activity's lifecycle; the icon changes
        // at once without waiting for the write.
        isBookmarked = !isBookmarked;
        contentFileBookmarkActions.toggleBookmark(GlobalScope.INSTANCE, contentFile.getId(), isBookmarked);
        updateBookmarkItem(item, isBookmarked);
        return true;
      });
    }
    // update title for custom share options(share plus)
    if(getDocument() != null && !getDocument().wasModified()) {
      // Set custom consistent share title for all flavors
      this.sharePlusMenuItem = menu.findItem(R.id.share);
      this.sharePlusMenuItem.setTitle("Share+");
      this.sharePlusMenuItem.setIcon(R.drawable.share_plus_icon_white);
      // The badge icon replaces the plain Share+ icon set just above and uses the file count held
      // by ShareDialogFragment.
      updateShareMenuIcon(ShareDialogFragment.fileCount());

      // The tint comes from the PSPDFKit action bar icon style in the current theme and falls back
      // to white if the theme sets none; the attribute array is recycled right after it is read.
      TypedArray attributesActionBarIcons =
        getTheme().obtainStyledAttributes(null, R.styleable.pspdf__ActionBarIcons,
          R.attr.pspdf__actionBarIconsStyle, R.style.PSPDFKit_ActionBarIcons);
      int iconsColor =
        attributesActionBarIcons.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor,
          ContextCompat.getColor(this, android.R.color.white));
      attributesActionBarIcons.recycle();
      // The badge drawable set by updateShareMenuIcon is tinted with that color and set again.
      Drawable drawableShare = this.sharePlusMenuItem.getIcon();
      DrawableCompat.setTint(drawableShare, iconsColor);
      this.sharePlusMenuItem.setIcon(drawableShare);

      // A tap closes the share dialog if it is open, so the item works as a toggle. Otherwise,
      // outside portrait mode, the tutorial is shown once and the shareTutorialShown flag is
      // stored; every later tap, and every tap in portrait, opens the share dialog for this
      // content file.
      this.sharePlusMenuItem.setOnMenuItemClickListener(clickedItem -> {
        if(clickedItem.getItemId() == R.id.share) {
          if (shareDialogFragment != null && ShareDialogFragment.Companion.isOpen()) {
            shareDialogFragment.dismiss();
          } else {
            // If in tablet mode, and the share tutorial dialog has never been shown as tablet mode, we will show the share tutorial dialog fragment
            // Else we will show the normal share dialog fragment
            if (!isPortraitMode() && !AppStorageAgent.getSharedStoredBoolean("shareTutorialShown", this)) {
              ShareTutorialDialogFragment shareTutorialDialogFragment = ShareTutorialDialogFragment.newInstance();
              shareTutorialDialogFragment.show(this.getSupportFragmentManager(), "shareTutorialDialogFragment");
              AppStorageAgent.setSharedStoreBoolean("shareTutorialShown", true, this);
            } else {
              shareDialogFragment = ShareDialogFragment.newInstance(contentFile);
              shareDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, 0);
              shareDialogFragment.show(this.getSupportFragmentManager(), "shareDialogFragment");
            }
          }
        }
        // Returning true consumes the click, so no other menu handling runs for it.
        return true;
      });
    }
    return true;
  }

  private boolean isPortraitMode(){
    // Read from a boolean resource, so the value follows the resource qualifiers that match the
    // device configuration.
    return getResources().getBoolean(R.bool.portrait_mode);
  }

  private void updateShareMenuIcon(int count) {
    // The count is capped and the drawable is found by name: 3 loads share_plus_icon_white_3 and
    // 12 loads share_plus_icon_white_10. A drawable must exist for every count that can reach
    // here, because getIdentifier gives 0 for an unknown name.
    final int finalCount = count > MAX_FILE_COUNT ? MAX_FILE_COUNT : count;
    final Drawable drawable = getResources().getDrawable(
      getResources().getIdentifier("share_plus_icon_white_" + String.valueOf(finalCount), "drawable", getPackageName() )
    );
    // SRC_IN with white keeps the drawable's shape and paints it solid white.
    drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    this.sharePlusMenuItem.setIcon(drawable);

    // Redrawing the badge also closes any open share dialog, whether the redraw comes from a
    // broadcast or from onPrepareOptionsMenu.
    if (shareDialogFragment != null && ShareDialogFragment.Companion.isOpen()) {
      shareDialogFragment.dismiss();
    }
  }
}
