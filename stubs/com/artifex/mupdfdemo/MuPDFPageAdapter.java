// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFPageAdapter (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The pages of a document for {@link MuPDFReaderView}: one {@link MuPDFPageView} a page.
 */
public class MuPDFPageAdapter extends BaseAdapter {

    private final Context context;
    private final FilePicker.FilePickerSupport filePickerSupport;
    private final MuPDFCore core;

    /**
     * @param filePickerSupport runs file picks for form fields; plain pages have none, so it is never called
     * @param core              the open document; null gives no pages
     */
    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.filePickerSupport = filePickerSupport;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core == null ? 0 : core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MuPDFPageView pageView = convertView instanceof MuPDFPageView
                ? (MuPDFPageView) convertView : new MuPDFPageView(context);
        // Only the page number, page count and size are set; MuPDF's adapter also renders the page
        // into the view.
        pageView.setPage(position, core.countPages(), core.getPageSize(position));
        return pageView;
    }
}
