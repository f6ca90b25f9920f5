// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an open PDF document. It reads the page tree, the page sizes and the link,
// screen and rich media annotations from the file's objects as text; it renders nothing.
package com.pspdfkit.internal;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.forms.FormProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pb implements PdfDocument {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final RectF LETTER = new RectF(0, 0, 612, 792);

    private final Uri uri;
    private final List<RectF> pageBoxes = new ArrayList<>();
    private final AnnotationProvider annotationProvider;
    private final FormProvider formProvider = new FormProvider();
    private boolean modified;

    private pb(Uri uri, Map<Integer, String> objects) throws IOException {
        this.uri = uri;
        List<Integer> pages = new ArrayList<>();
        for (String object : objects.values()) {
            Matcher root = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(object);
            if (object.contains("/Catalog") && root.find()) {
                addPages(objects, Integer.parseInt(root.group(1)), pages, new HashSet<>());
            }
        }
        if (pages.isEmpty()) {
            // No page tree found: the pages in file order.
            for (Map.Entry<Integer, String> object : objects.entrySet()) {
                if (PAGE.matcher(object.getValue()).find()) {
                    pages.add(object.getKey());
                }
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("No pages in " + uri);
        }
        List<List<Annotation>> annotations = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            String page = objects.get(pages.get(pageIndex));
            pageBoxes.add(pageBox(objects, page));
            List<Annotation> pageAnnotations = new ArrayList<>();
            Matcher annots = Pattern.compile("/Annots\\s*\\[([^\\]]*)\\]").matcher(page);
            if (annots.find()) {
                Matcher reference = REFERENCE.matcher(annots.group(1));
                while (reference.find()) {
                    int objectNumber = Integer.parseInt(reference.group(1));
                    Annotation annotation = annotation(objects.get(objectNumber), pageIndex, objectNumber);
                    if (annotation != null) {
                        pageAnnotations.add(annotation);
                    }
                }
            }
            annotations.add(pageAnnotations);
        }
        annotationProvider = new AnnotationProvider(annotations, () -> modified = true);
    }

    public static pb open(Context context, Uri uri) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF: " + uri);
        }
        // Later objects of the same number (incremental updates) replace earlier ones; streams are cut off.
        Map<Integer, String> objects = new LinkedHashMap<>();
        // Objects inside compressed object streams are never found, because each body is cut at
        // the stream keyword; PSPDFKit reads such objects. A file that keeps its pages or
        // annotations there can open here with parts missing, or fail with "No pages".
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(2);
            int stream = body.indexOf("stream");
            objects.put(Integer.parseInt(object.group(1)), stream < 0 ? body : body.substring(0, stream));
        }
        return new pb(uri, objects);
    }

    private static void addPages(Map<Integer, String> objects, int number, List<Integer> pages, Set<Integer> visited) {
        String node = objects.get(number);
        if (node == null || !visited.add(number)) {
            return;
        }
        if (PAGE.matcher(node).find()) {
            pages.add(number);
            return;
        }
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        if (kids.find()) {
            Matcher reference = REFERENCE.matcher(kids.group(1));
            while (reference.find()) {
                addPages(objects, Integer.parseInt(reference.group(1)), pages, visited);
            }
        }
    }

    /** The page's MediaBox, else its parents', else US Letter. */
    private static RectF pageBox(Map<Integer, String> objects, String node) {
        for (int depth = 0; node != null && depth < 32; depth++) {
            Matcher box = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]").matcher(node);
            if (box.find()) {
                return rect(box.group(1));
            }
            Matcher parent = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R").matcher(node);
            node = parent.find() ? objects.get(Integer.parseInt(parent.group(1))) : null;
        }
        return new RectF(LETTER);
    }

    /** Null for a type the stand-in has no class for. */
    private static Annotation annotation(String object, int pageIndex, int objectNumber) {
        Matcher subtype = Pattern.compile("/Subtype\\s*/(\\w+)").matcher(object == null ? "" : object);
        Matcher box = Pattern.compile("/Rect\\s*\\[([^\\]]*)\\]").matcher(object == null ? "" : object);
        if (!subtype.find() || !box.find()) {
            return null;
        }
        switch (subtype.group(1)) {
            case "Link":
                return new LinkAnnotation(pageIndex, objectNumber, rect(box.group(1)));
            case "Screen":
                return new ScreenAnnotation(pageIndex, objectNumber, rect(box.group(1)));
            case "RichMedia":
                return new RichMediaAnnotation(pageIndex, objectNumber, rect(box.group(1)));
            // PSPDFKit models every standard annotation type, such as ink, highlight, free text
            // and widgets. This stub keeps only link, screen and rich media annotations, so no
            // other type ever reaches the annotation provider.
            default:
                return null;
        }
    }

    /** A PDF rectangle [x1 y1 x2 y2], with left/top holding the smaller x/y. */
    private static RectF rect(String numbers) {
        String[] n = numbers.trim().split("\\s+");
        float x1 = Float.parseFloat(n[0]), y1 = Float.parseFloat(n[1]), x2 = Float.parseFloat(n[2]), y2 = Float.parseFloat(n[3]);
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    public Uri getUri() {
        return uri;
    }

    public int getPageCount() {
        return pageBoxes.size();
    }

    /** The page's rectangle in PDF space. */
    public RectF getPageBox(int pageIndex) {
        return new RectF(pageBoxes.get(pageIndex));
    }

    @Override
    public AnnotationProvider getAnnotationProvider() {
        return annotationProvider;
    }

    @Override
    public FormProvider getFormProvider() {
        return formProvider;
    }

    @Override
    public boolean wasModified() {
        return modified;
    }
}
