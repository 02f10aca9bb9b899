/*
 * Supplies a FragmentStatePagerAdapter with one page fragment per item, each given the whole list,
 * its own position and the section id as arguments. Pages are registered in a position-keyed
 * SparseArray as the pager builds them and dropped as it destroys them, so getRegisteredFragment
 * only returns a page that is alive.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import core2.maz.com.core2.fragments.DetailViewFragment;
import core2.maz.com.core2.fragments.DetailViewItemFreagment;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * The pages of the detail section: one DetailViewItemFreagment per item, kept by position while
 * it is alive so the section can reach the page on screen (getRegisteredFragment).
 */
public class DetailViewFragmentAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Menu> menus;
    private final int sectionIdentifier;
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * @param fragmentManager the detail section's child fragment manager
     * @param host            the detail section; its pages reach it as their parent fragment
     */
    public DetailViewFragmentAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, FragmentManager fragmentManager, DetailViewFragment host) {
        super(fragmentManager);
        this.menus = menus;
        this.sectionIdentifier = sectionIdentifier;
    }

    @Override
    public Fragment getItem(int position) {
        DetailViewItemFreagment page = new DetailViewItemFreagment();
        Bundle arguments = new Bundle();
        // The whole list travels in every page's arguments, so Menu must be serializable for the
        // fragment state to be saved; each page picks its own item by position.
        arguments.putSerializable("list", menus);
        arguments.putInt("position", position);
        arguments.putInt("sectionIdentifier", sectionIdentifier);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base may hand back a fragment restored from saved state without calling getItem, so
        // registering here rather than in getItem covers both new and restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keeps the array in step with the pager, so a page the pager has let go of cannot be
        // reached or held on to through it.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The live page at a position, or null when the pager has not built it.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
