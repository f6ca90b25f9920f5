// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): sends the document's file to another app.
package com.pspdfkit.document.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.pb;

import java.io.File;

public final class DocumentSharingManager {
    private DocumentSharingManager() {
    }

    /** A file is handed on through the app's FileProvider ("<package>.fileProvider"). */
    public static void shareDocument(Context context, PdfDocument document, ShareAction action) {
        Uri uri = ((pb) document).getUri();
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(uri.getPath()));
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, null));
    }
}
