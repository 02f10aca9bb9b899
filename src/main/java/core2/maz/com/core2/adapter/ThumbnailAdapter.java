/*
 * The page count comes from the MuPDFCore, but the pictures are drawn separately from the file at
 * pdfPath with PdfRenderer. The renderer is opened lazily on the first cache miss and reused after
 * that. Drawn bitmaps are kept in an LruCache of up to 30 pages, so scrolling back shows them
 * without drawing again. The renderer is closed when the adapter leaves its RecyclerView. One
 * failure stops all later drawing.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;

import core2.maz.com.core2.R;
import core2.maz.com.core2.utills.PageTapListener;

import java.io.File;

/**
 * The PDF viewer's strip of page thumbnails: one cell per page of the open document with a small
 * picture of the page and its number. Tapping a cell tells the PageTapListener. The pictures are
 * drawn from the file with the platform's PdfRenderer (Android 5 and later) and kept in a small
 * cache; where the page cannot be drawn the cell shows only its number.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    private final Context context;
    private final PageTapListener pageTapListener;
    private final String pdfPath;
    private final MuPDFCore core;
    private final int thumbnailWidth;
    /**
     * Counts entries, not bytes: with the default sizeOf each bitmap counts as 1, so at most 30
     * pages are cached.
     */
    private final LruCache<Integer, Bitmap> thumbnails = new LruCache<>(30);
    /**
     * Null until the first cache miss and again after detach, when it is closed.
     */
    private PdfRenderer renderer;
    /**
     * Once set, it is never cleared, so every later cell that misses the cache shows only its
     * number.
     */
    private boolean rendererFailed;

    /**
     * @param identifier the document's item; the cells do not need it
     */
    public ThumbnailAdapter(Context context, PageTapListener pageTapListener, String pdfPath, MuPDFCore core, String identifier) {
        this.context = context;
        this.pageTapListener = pageTapListener;
        this.pdfPath = pdfPath;
        this.core = core;
        // Width in pixels that every thumbnail is drawn at; the height follows each page's shape.
        this.thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.adapter_thumbnail_width);
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView pageNumber;

        ThumbnailHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.thumbnailImage);
            pageNumber = (TextView) itemView.findViewById(R.id.thumbnailPageNumber);
        }
    }

    @Override
    public int getItemCount() {
        // With no core there are no cells.
        return core == null ? 0 : core.countPages();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ThumbnailHolder holder = new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.thumbnail_row, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a recycled holder reports its current page. The index
                // passed is zero-based.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    pageTapListener.pageTapCallback(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // The number shown is one-based: position 0 shows "1".
        holder.pageNumber.setText(String.valueOf(position + 1));
        // A null bitmap clears any picture left in the recycled cell from an earlier page.
        holder.image.setImageBitmap(getThumbnail(position));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A later bind opens a new renderer, because renderer is null again; rendererFailed is not
        // touched.
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    private Bitmap getThumbnail(int pageIndex) {
        Bitmap bitmap = thumbnails.get(pageIndex);
        // Cached pictures are returned on any platform. Below LOLLIPOP, or after a failure, a
        // cache miss returns null without trying to draw.
        if (bitmap != null || rendererFailed || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return bitmap;
        }
        try {
            if (renderer == null) {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
            }
            // Pages the core counts beyond what PdfRenderer sees show only their number, and this
            // does not mark a failure.
            if (pageIndex >= renderer.getPageCount()) {
                return null;
            }
            PdfRenderer.Page page = renderer.openPage(pageIndex);
            // Keeps the page's aspect ratio at the fixed width. For example, width 120 and a
            // 612x792 page give 120 * 792 / 612 = 155. The max(1, ...) guards prevent a zero
            // divisor and a zero height.
            int height = Math.max(1, thumbnailWidth * page.getHeight() / Math.max(1, page.getWidth()));
            bitmap = Bitmap.createBitmap(thumbnailWidth, height, Bitmap.Config.ARGB_8888);
            // Filled white first, so areas the page leaves unpainted do not show as transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so the page must be closed before
            // the next one is drawn.
            page.close();
            thumbnails.put(pageIndex, bitmap);
        } catch (Throwable e) {
            // An unreadable file, or a platform without a renderer: only the numbers are shown.
            rendererFailed = true;
        }
        // Null when drawing failed on this call.
        return bitmap;
    }
}
