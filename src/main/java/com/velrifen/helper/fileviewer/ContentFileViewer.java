/*
 * Routes a content ID to the right viewer. openFile looks up the ContentFile record and builds a
 * launch callback, then runs it directly or hands it to ContentFilePermissionsCheck when the
 * context is an AppCompatActivity. The callback records the touch and the last-access time, then
 * tries a view override class, then branches on link versus local file. Local files are sent by
 * MIME type to the PDF, video, HTML5 zip or spin viewers, and images are first converted to a
 * one-page PDF. Unmatched types go to openFileExternally, which falls back to a share prompt when
 * no installed app can open the file.
 */
package com.velrifen.helper.fileviewer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.settings.SettingsMenuItemType;
import com.pspdfkit.preferences.PSPDFKitPreferences;
import com.pspdfkit.ui.PdfActivityIntentBuilder;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.customConfigs.ViewOverride;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.dialogs.ShareDialogFragment;
import com.velrifen.helper.fileviewer.SpinPlayer.SpinPlayerViewActivity;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.EventReporter;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent;
import com.velrifen.helper.utilities.S3Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ContentFileViewer {
    public static final String TAG = "ContentFileViewer";

    /**
     * Rebuilds the local storage location from the record's full path: the S3URL directory is
     * appended to the app's external files directory, and the S3URL file name is the leaf. Returns
     * null when no record exists for the ID; a returned file may not exist yet on disk.
     */
    public static File getFileForContentId(Context context, String contentID) {
        ContentFile contentFile = ContentFileDAO.getContentFileForID(context, contentID);
        if (contentFile != null) {
            S3Item.S3URL url = new S3Item.S3URL(contentFile.getFullPath());
            return new File(context.getExternalFilesDir(null) + url.getDir(), url.getFileName());
        }
        return null;
    }

    /**
     * Returns a callback instead of launching at once, so openFile can hand it to the permission
     * check and have it run later. The callback returns null in every branch, so callers get no
     * result from it; its work is the activity it starts or the message it shows.
     */
    private static Function1<ContentFile, Unit> getContentLaunchFunction(Context context, String contentID, boolean startInNewTask)
    {
        return contentFile -> {

            // An override applies only when its phone flag is set and this resource is true, or
            // its tablet flag is set and this resource is false.
            boolean portraitMode = context.getResources().getBoolean(R.bool.portrait_mode);
            HomebrewAnalyticsAgent.reportContentTouch(contentID);

            ViewOverride viewOverride = ViewOverride.getFileVORforID(contentID);

            // The last-access time is stamped before any branch, so it is updated even when the
            // file turns out not to be downloaded or no viewer is launched.
            ContentFileDatabaseActions.getInstance(context).getLastAccessedActions().updateLastAccessedTime(contentID, new Date());

            if (viewOverride != null && (( viewOverride.getIsPhone() && portraitMode) || ( viewOverride.getIsTablet() && !portraitMode))) {

                Log.d(TAG, "Found eligible view override record for content ID: " + contentID);

                try
                {
                    // The target screen is loaded by the fully qualified class name stored in the
                    // override record. If the class cannot be found, the catch only logs, and
                    // control falls through to the normal type-based dispatch below.
                    Class clazz = Class.forName(viewOverride.getTargetClass());

                    EventReporter.reportFileTouch(contentFile.getReadableName(), contentID);

                    Intent i = new Intent(context, clazz);
                    // The override screen receives only the content ID and must load the record
                    // itself.
                    i.putExtra(ViewOverride.EXTRA_FILE_ID, contentID);
                    if(startInNewTask)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return null;
                }
                catch (ClassNotFoundException e)
                {
                    Log.d(TAG, "No screen implementation found for view override...");
                    e.printStackTrace();
                }
            }

            if (contentFile == null) {
                Toast.makeText(context, "Content file record not found.", Toast.LENGTH_LONG).show();
                return null;
            } else if (contentFile.isLinkPath()) {
                // Link records never touch local storage and need connectivity; when offline, the
                // user can only queue the record for sharing.
                if (HelperUtil.isConnectedToInternet(null)) {
                    // Open the link using native Android link handler
                    if (Boolean.parseBoolean(contentFile.getOpenExternal()) == true) {
                        // openExternal is stored as a string, so only a case-insensitive "true"
                        // sends the link to the system handler; any other value, including null,
                        // opens the in-app HTMLviewer with the record's ID.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentFile.getLinkPath()));
                        EventReporter.reportFileTouch(contentFile.getReadableName(), contentID);
                        if(startInNewTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Launch an in-app web browser
                    else {
                        Intent intent = new Intent(context, HTMLviewer.class);
                        intent.putExtra(HTMLviewer.EXTRA_FILE_ID, contentFile.getId());
                        EventReporter.reportFileTouch(contentFile.getReadableName(), contentID);
                        if(startInNewTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    // Offline link content cannot be viewed, so this dialog's only action adds the
                    // record to the share list; dismissing it launches nothing.
                    new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setTitle("Connectivity Required")
                            .setMessage("This content type requires internet connectivity to view. You can send the file via Share+ instead. The content will be shared once this device reconnects to the internet.")
                            .setPositiveButton("Share+ This Content", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ShareDialogFragment.addFile(context, contentFile);
                                }
                            })
                            .show();

                }
            } else {

                // Assemble the full path to the file using a ContentFile helper (strips off root folder)...

                S3Item.S3URL url = new S3Item.S3URL(contentFile.getFullPath());

                // Assemble the full link path to the file in device's storage...
                File file = new File(context.getExternalFilesDir(null) + url.getDir(), url.getFileName());

                //check if file is downloaded.
                if (file.exists()) {
                    // Types are tried in the order PDF, video, image, HTML5 zip, spin. The first
                    // match wins, and any other type goes to openFileExternally with the absolute
                    // local path.
                    if (contentFile.getMIMType().equals(ContentFile.MIMFileType.MIMFileTypePDF)) {
                        // The PDF branch reports the touch under the storage file name; the video,
                        // image, HTML5 and spin branches here report no touch.
                        EventReporter.reportFileTouch(url.getFileName(), contentID);
                        // Flag 1 passes only the content ID to the PDF activity.
                        PSPDFKitIntializer(1,file,context, contentFile,contentID, startInNewTask);
                    }
                    else if (contentFile.getMIMType().equals(ContentFile.MIMFileType.MIMFileTypeVideo)) {

                        Intent intent = new Intent(context,VideoViewerActivity.class);
                        // The video viewer receives the record's ID and resolves the file itself.
                        intent.putExtra(VideoViewerActivity.EXTRA_FILE_ID, contentFile.getId());
                        if(startInNewTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else if(contentFile.getMIMType().equals(ContentFile.MIMFileType.MIMFileTypeImage)) {

                        // Images are shown through the PDF viewer. Each open writes a new
                        // timestamped PDF under converted_pdfs and launches it with flag 2, so the
                        // activity also receives that PDF's path.
                        File pdffile = convertImageToPDF(file, context);
                        PSPDFKitIntializer(2,pdffile,context, contentFile,contentID, startInNewTask);
                    }
                    else if(contentFile.getMIMType().equals(ContentFile.MIMFileType.MIMFileTypeHTML5)) {
                        Intent intent = new Intent(context, ZipHTMLviewer.class);
                        intent.putExtra(ZipHTMLviewer.EXTRA_FILE_ID, contentFile.getId());
                        if(startInNewTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else if(contentFile.getMIMType().equals(ContentFile.MIMFileType.MIMFileTypeSpin)) {
                        Intent intent = new Intent(context, SpinPlayerViewActivity.class);
                        // The spin player receives the resolved absolute path as well as the ID,
                        // under plain string keys rather than an EXTRA constant.
                        intent.putExtra("filePath", file.getAbsolutePath());
                        intent.putExtra("fileID", contentFile.getId());
                        if(startInNewTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else {
                        openFileExternally(context, contentFile, file.getAbsolutePath());
                    }
                } else {
                    // The record exists but its file is not in local storage yet, so nothing is
                    // launched.
                    Toast.makeText(context, "File not downloaded.", Toast.LENGTH_LONG).show();
                }
            }
            return null;
        };
    }
    /**
     * Writes the image as one PDF page sized to the bitmap's pixels; for example, a 1200x800 image
     * gives a 1200x800 page. The page is filled light gray first so transparent areas are not
     * blank. The returned file may be null or unwritten if the folder, the decode or the write failed.
     */
    private static File convertImageToPDF(File imagePath, Context context)
    {
        // The output file is chosen before the image is decoded, so the same file object is
        // returned even when decoding or writing fails.
        File pdfFile = getOutputFile(context);
        if (imagePath != null)
        {
            try
            {
                // Opening the stream creates the file on disk, so a failed decode still leaves an
                // empty file at pdfFile.
                FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);

                PdfDocument document = new PdfDocument();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath.getPath());
                // BitmapFactory returns null for an undecodable file; turning that into an
                // IOException lets the same catch handle it.
                if (bitmap == null) throw new IOException("Unable to decode image: " + imagePath.getPath());
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();

                Paint paint = new Paint();
                paint.setColor(Color.LTGRAY);
                canvas.drawPaint(paint);

                canvas.drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                // The bitmap is recycled only after finishPage, once the page has been drawn.
                bitmap.recycle();

                document.writeTo(fileOutputStream);
                document.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return pdfFile;
    }
    /**
     * Names the output "PDF_" plus the time to the second in yyyyMMdd_HHmmss form with US-locale
     * digits, so two conversions within the same second map to the same file. Returns null with a
     * toast when converted_pdfs can neither be found nor created.
     */
    private static File getOutputFile(Context context)
    {
        File pdfFolder = new File(context.getExternalFilesDir(null), "converted_pdfs");
        boolean folderReady = pdfFolder.exists() || pdfFolder.mkdir();
        if (folderReady)
        {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "PDF_" + timeStamp;

            File pdfFile = new File(pdfFolder, imageFileName + ".pdf");
            return pdfFile;
        }
        Toast.makeText(context,"Folder is not created",Toast.LENGTH_SHORT).show();
        return null;
    }
    /**
     * flag selects which extras VelriFenPsPdfKitActivity receives: 1 for a PDF, 2 for a converted
     * image, which also passes the file path. Other values add no extras.
     */
    private static void PSPDFKitIntializer(int flag,File outputFile, Context context, ContentFile contentFile,String contentID, boolean startInNewTask) {
        // Set page mode to single instead of continuous based on custom configuration preference.
        PageLayoutMode layoutMode = PageLayoutMode.AUTO;
        // The flag is read through the static HelperUtil.appContext, not the passed context, so
        // that field must be set before this runs.
        if (HelperUtil.appContext.getResources().getBoolean(R.bool.pdfUseSinglePageLayoutByDefault)) {
            layoutMode = PageLayoutMode.SINGLE;
        }

        // The list starts from every annotation tool and removes only CAMERA, so tools added to
        // the library's enum are enabled automatically.
        List<AnnotationTool> enabledTools = new ArrayList<AnnotationTool>(Arrays.asList(AnnotationTool.values()));
        enabledTools.remove(AnnotationTool.CAMERA);

        // Autosave is off, the document info view is hidden, and the settings menu shows only the
        // four listed items.
        PdfActivityConfiguration.Builder building = new PdfActivityConfiguration.Builder(context)
                .autosaveEnabled(false)
                .layoutMode(layoutMode)
                .disableDocumentInfoView()
                .enabledAnnotationTools(enabledTools)
                .setSettingsMenuItems(EnumSet.of(SettingsMenuItemType.PAGE_TRANSITION, SettingsMenuItemType.PAGE_LAYOUT, SettingsMenuItemType.SCROLL_DIRECTION, SettingsMenuItemType.SCREEN_AWAKE))
                .layout(R.layout.activity_story_slab_pspdfkit_activity)     // Use a customized layout here
        ;

        // The title falls back to the file name when the readable name is null or empty.
        if (contentFile.getReadableName() != null && !contentFile.getReadableName().isEmpty()) {
            building.title(contentFile.getReadableName());
        } else {
            building.title(contentFile.getFileName());
        }

        // Configure annotations preferences for activity based on flags set in the content file.
        if (ApplicationModel.getCurrentApplication().getAnnotationsEnabled() && contentFile.isSharable()) {

            // Make sure that annotations on this content can be associated with a user
            PSPDFKitPreferences preferences = PSPDFKitPreferences.get(context);
            // The creator name comes from the live user, so User.getLiveUser() must return a user
            // whenever annotations are enabled and the file is sharable.
            preferences.setAnnotationCreator(User.getLiveUser().getDisplayName());

            // Enable annotations features
            building.enableAnnotationEditing();

        } else {
            // Disable annotations features
            building.disableAnnotationEditing();
        }

        PdfActivityConfiguration configuration = building.build();
        // The file is passed as a file URI; for images this is the converted PDF, not the original
        // image.
        Intent intent = PdfActivityIntentBuilder
                .fromUri(context, Uri.fromFile(outputFile))
                .configuration(configuration)
                .activityClass(VelriFenPsPdfKitActivity.class)
                .build();
        switch (flag)
        {
            case 1: // For PDF
               intent.putExtra("contentFileId",contentID);
               break;
            case 2: // for Image
                try {
                    intent.putExtra("contentFileId", contentID);
                    // getCanonicalPath can throw. If it does, the catch only prints the trace, and
                    // the intent still launches with the content ID but without the filePath and
                    // flag extras.
                    intent.putExtra("filePath", outputFile.getCanonicalPath());
                    intent.putExtra("flag", 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }
        if(startInNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Launches in the caller's existing task.
     */
    public static void openFile(Context context, String contentID) {
        openFile(context, contentID, false);
    }

    /**
     * The viewing content ID is set on a VelriFenBaseActivity before the lookup, so it is set even
     * when no record exists.
     */
    public static void openFile(Context context, String contentID, boolean startInNewTask) {
        if (context instanceof VelriFenBaseActivity) {
            ((VelriFenBaseActivity) context).setViewingContentFile(contentID);
        }

        ContentFile contentFile = ContentFileDAO.getContentFileForID(context, contentID);

        Function1<ContentFile, Unit> launchFunction = getContentLaunchFunction(context, contentID, startInNewTask);

        // Only AppCompatActivity contexts go through ContentFilePermissionsCheck, which is given
        // the launch callback. Any other context runs the callback at once, with no permission
        // check.
        if(contentFile != null) {
            if (context instanceof AppCompatActivity)
            {
                ContentFilePermissionsCheck contentFilePermissionsCheck = new ContentFilePermissionsCheck();
                AppCompatActivity activity = (AppCompatActivity) context;
                contentFilePermissionsCheck.checkContentPermissions(activity, contentFile, launchFunction);
            }
            else
            {
                launchFunction.invoke(contentFile);
            }
        } else {
            Toast.makeText(context, "Content not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This handler processes the MIME type of the specified file (with path) to find an installed
     * application to view the file. If no installed application is found, a prompt to share the
     * file is presented. If a suitable viewer is found on the system, the content is opened
     * externally using an intent.
     *  @param context
     * @param contentFile
     * @param path
     */
    public static void openFileExternally(Context context, ContentFile contentFile, String path) {

        MimeTypeMap myMime = MimeTypeMap.getSingleton();

        File newFile = new File(path);

        // A missing file does nothing: no toast and no dialog.
        if (newFile.exists()) {

            // The MIME type comes only from the path's extension; for example, report.docx looks
            // up docx. An extension the map does not know gives null and the share prompt.
            String mimeType = myMime.getMimeTypeFromExtension((MimeTypeMap.getFileExtensionFromUrl(newFile.toString())));

            if (mimeType == null) {
                handlerUnrecognizedFile(context, contentFile);
            } else {

                Intent newIntent = new Intent(Intent.ACTION_VIEW);

                // From Android N on, file URIs cannot be sent to other apps, so the file is
                // exposed through the FileProvider. Its authority is the package name plus
                // ".fileProvider", and that authority must match the provider declared in the
                // manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(
                            context,context.getApplicationContext()
                                    .getPackageName() + ".fileProvider", newFile);

                    newIntent.setDataAndType(contentUri, mimeType);
                } else {
                    newIntent.setDataAndType(Uri.fromFile(newFile), mimeType);
                }

                // setFlags replaces any existing flags. NEW_TASK lets this start from a
                // non-activity context, and the read grant lets the receiving app open the content
                // URI.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    context.startActivity(newIntent);
                } catch (ActivityNotFoundException e) {
                    // The MIME type is known, but no installed app handles it, so the share prompt
                    // is shown as for an unknown type.
                    handlerUnrecognizedFile(context, contentFile);
                }
            }

        }
    }

    /**
     * Shows a dialog whose only action adds the record to the share list; dismissing it does
     * nothing.
     */
    public static void handlerUnrecognizedFile(Context context, ContentFile contentFile)
    {
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle("Unrecognized File Type")
                .setMessage("We are unable to open this type of file for viewing. You can send the file via Share+ instead.")
                .setPositiveButton("Share+ This Content", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShareDialogFragment.addFile(context, contentFile);
                    }
                })
                .show();
    }
}
