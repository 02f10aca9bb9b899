/*
 * Pages the shared image list in a ViewPager by inflating a fresh custom_pager_item view per
 * position and tagging it with that position; the view itself is the page key. Removing an image
 * edits the activity's list and forces every page to be rebuilt, so the tags are reassigned from
 * the new positions.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * The pages of the image viewer (ImageViewActivity): one zoomable TouchImageView (R.id.imageView)
 * per image, each page tagged "myview" + its position so the activity can find it and load the
 * picture. The list is the activity's own; removeView takes an image out of it.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Menu> menus;

    public CustomPagerAdapter(Context context, ArrayList<Menu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.custom_pager_item, container, false);
        page.setTag("myview" + position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on a change, so the position tags stay right after a removal.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the image at position from the shared list and rebuilds the pages.
     */
    public void removeView(int position) {
        menus.remove(position);
        // With three images, removing index 1 rebuilds the old third page, now tagged myview1.
        notifyDataSetChanged();
    }
}
