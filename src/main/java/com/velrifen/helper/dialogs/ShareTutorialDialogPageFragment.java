/*
 * One page of the share tutorial, whose layout is chosen by a page index from 1 to 6.
 * pageWithIndex stores the index both in the field and in the arguments, and onCreate reads it
 * back from the arguments. onCreateView inflates the matching page layout. onViewCreated then uses
 * Glide to load an animated raw resource into gifImage, but only when the chosen layout contains
 * that view.
 */
package com.velrifen.helper.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velrifen.helper.R;

public class ShareTutorialDialogPageFragment extends Fragment {
    /**
     * pageIndex is also stored in the arguments, so a fragment recreated by the system reads it
     * back in onCreate.
     */
    private int pageIndex = 0;

    /**
     * Create pages through this factory. A plain constructor leaves pageIndex at 0, and the page
     * then has no view.
     */
    public static ShareTutorialDialogPageFragment pageWithIndex(int index) {
        ShareTutorialDialogPageFragment pageFragment = new ShareTutorialDialogPageFragment();
        pageFragment.pageIndex = index;

        Bundle args = new Bundle();
        args.putInt("pageIndex", index);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    private ImageView mainImage;
    private ImageView gifImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a missing key keeps whatever the factory
            // set.
            pageIndex = getArguments().getInt("pageIndex", pageIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v;

        // Any index outside 1 to 6, including the default 0, returns a null view. The fragment
        // manager then skips onViewCreated for this page.
        if (pageIndex == 1) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page1, container, false);
        } else if (pageIndex == 2) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page2, container, false);
        } else if (pageIndex == 3) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page3, container, false);
        } else if (pageIndex == 4) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page4, container, false);
        } else if (pageIndex == 5) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page5, container, false);
        } else if (pageIndex == 6) {
            v = inflater.inflate(R.layout.dialog_share_tutorial_page6, container, false);
        } else {
            v = null;
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainImage = (ImageView)view.findViewById(R.id.mainImage);

        gifImage = (ImageView)view.findViewById(R.id.gifImage);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the animation stops when
        // the page is destroyed.
        if (gifImage != null) {
            Glide.with(this).load(R.raw.share_plus_share).into(gifImage);
        }
    }
}
