/*
 * Feeds the tutorial ViewPager six page fragments, built once in the constructor, so pager
 * position p shows page p+1. getItem returns the prebuilt instance, and getCount returns the list
 * size.
 */
package com.velrifen.helper.dialogs;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ShareTutorialPagerAdapter extends FragmentPagerAdapter {
    static final String TAG = "ShareTutorialPagerAdapter";
    ArrayList<ShareTutorialDialogPageFragment> frags = new ArrayList<>();

    public ShareTutorialPagerAdapter(FragmentManager fm) {
        super(fm);
        // Indices start at 1 because the page fragment inflates no layout for index 0.
        for(int i=0;i<6;++i){
            frags.add(ShareTutorialDialogPageFragment.pageWithIndex(i+1));

        }
    }
    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem begin");
        return frags.get(position);
    }
    @Override
    public int getCount() {
        return frags.size();
    }
}
