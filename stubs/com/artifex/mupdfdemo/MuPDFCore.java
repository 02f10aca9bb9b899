// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFCore (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An open PDF document. The stand-in renders nothing; it reads the file's bytes and finds its pages as the
 * "/Type /Page" objects (not "/Pages", the page tree nodes), each with its /MediaBox size (inherited from the first
 * /MediaBox in the file when the page has none). Pages inside compressed object streams are not seen.
 */
public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    /** US Letter in points, for a file that states no page size at all. */
    private static final PointF DEFAULT_PAGE_SIZE = new PointF(612, 792);

    private final List<PointF> pageSizes = new ArrayList<>();

    /**
     * Opens the PDF at filename.
     *
     * @throws Exception when the file can't be read or is not a PDF (no "%PDF-" header in its first 1024 bytes)
     */
    public MuPDFCore(Context context, String filename) throws Exception {
        // The whole file is read into memory and scanned as Latin-1 text, whereas MuPDF parses the
        // document with its native library and can also draw its pages.
        byte[] bytes = Files.readAllBytes(new File(filename).toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new Exception("Cannot open document: " + filename + " is not a PDF");
        }
        Matcher firstBox = MEDIA_BOX.matcher(text);
        PointF inherited = firstBox.find() ? size(firstBox) : DEFAULT_PAGE_SIZE;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int objectStart = Math.max(0, text.lastIndexOf(" obj", page.start()));
            int objectEnd = text.indexOf("endobj", page.end());
            if (objectEnd < 0) {
                objectEnd = text.length();
            }
            Matcher box = MEDIA_BOX.matcher(text).region(objectStart, objectEnd);
            pageSizes.add(box.find() ? size(box) : inherited);
        }
    }

    private static PointF size(Matcher box) {
        float x0 = Float.parseFloat(box.group(1));
        float y0 = Float.parseFloat(box.group(2));
        float x1 = Float.parseFloat(box.group(3));
        float y1 = Float.parseFloat(box.group(4));
        return new PointF(Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /** The number of pages. */
    public int countPages() {
        return pageSizes.size();
    }

    /** The size of page (0-based) in points: x is the width, y the height. */
    public PointF getPageSize(int page) {
        PointF size = pageSizes.get(page);
        return new PointF(size.x, size.y);
    }
}
