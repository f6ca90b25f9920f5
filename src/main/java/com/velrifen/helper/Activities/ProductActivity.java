/*
 * Shows a product's content as two lists: its categories, and the files of the category that is
 * open. The activity hosts one PlaceholderFragment, kept in the static liveFragment, so that back
 * handling, the share menu item and outside callers can reach the fragment's state. The fragment
 * looks up the product from the intent's id and fetches its categories on a background thread.
 * Opening a category swaps the tag-filtered, sorted files into the files list behind slide
 * animations. In portrait mode, the category list also slides off by the screen width so only one
 * list shows at a time. categoryLiveIndex is -1 while no category is open. While resumed, the
 * fragment observes network changes and redraws file rows.
 */
package com.velrifen.helper.Activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.Activities.mainbar.MainAppBarActivityHelper;
import com.velrifen.helper.R;
import com.velrifen.helper.adapters.ContentCategoryRecyclerAdapter;
import com.velrifen.helper.adapters.ContentFileRecyclerAdapter;
import com.velrifen.helper.dbagents.ContentFileTagDAO;
import com.velrifen.helper.dbagents.ProductDAO;
import com.velrifen.helper.fileviewer.ContentFileViewer;
import com.velrifen.helper.models.ContentCategory;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.ContentFileTag;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.tags.TagSupport;
import com.velrifen.helper.utilities.EventReporter;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent;
import com.velrifen.helper.utilities.NetworkStateReceiver;
import com.velrifen.helper.utilities.S3Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProductActivity extends VelriFenBaseActivity {

    /**
     * Intent extra keys. The product id is read by the fragment in onCreateView; the section id,
     * passed as a string, is parsed to an int in onCreate.
     */
    public static String EXTRA_PRODUCT_ID = "product_id";
    public static String EXTRA_SECTION_ID = "section_id";
    public static String TAG = "ProductActivityTag";

    /**
     * Static; assigned in onCreate and again in the fragment's onViewCreated, then cleared in
     * onDestroy.
     */
    public static PlaceholderFragment liveFragment;

    public static PlaceholderFragment getLiveFragment() {
        return liveFragment;
    }

    /**
     * Writes the static field through an instance method.
     */
    public void setLiveFragment(PlaceholderFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These flags are set before super.onCreate so the base activity sees them while it sets
        // itself up.
        needsActionBar = true;
        if(!isPortraitMode()) needsHomeButton = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_view);
        setRequestedOrientationWithResource(getResources().getBoolean(R.bool.portrait_mode));
        // A new fragment is assigned on every create but is only added when there is no saved
        // state. After recreation the framework restores the earlier fragment, and that fragment's
        // onViewCreated makes itself the live one again.
        liveFragment = new PlaceholderFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, liveFragment)
                    .commit();
        }

        findViewById(R.id.app_bar);
        View parentLayout = findViewById(R.id.root);

        // The app bar helper is built only when a section id extra is present.
        String sectionIdAsString = getIntent().getStringExtra(EXTRA_SECTION_ID);
        if(sectionIdAsString!=null) {
            int sectionId = Integer.parseInt(sectionIdAsString);
            MainAppBarActivityHelper appBarHelper = new MainAppBarActivityHelper(this, parentLayout, sectionId);
            appBarHelper.initializeAppBar();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        // The share item is handled by the base class first. Then, if a category is open, the file
        // rows are rebound and recycled views are dropped, so every row is redrawn from scratch.
        if(item.getItemId() == R.id.share && getLiveFragment() != null && getLiveFragment().categoryLiveIndex >= 0) {
            getLiveFragment().recyclerView_files.getAdapter().notifyDataSetChanged();
            getLiveFragment().recyclerView_files.getRecycledViewPool().clear();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        //Close the open category first, else go back
        if(getLiveFragment()!= null && getLiveFragment().categoryLiveIndex >= 0 && getLiveFragment().contentCategoryList.size() > 1) {
            // Passing -1 closes the open category. With only one category, back leaves the
            // activity directly instead, which matches the single-category auto-open in
            // FetchAndSetupCategories.
            getLiveFragment().categoryClicked(-1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setLiveFragment(null);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
            implements ContentFileRecyclerAdapter.OnFileAdapterClickListener,
                       ContentFileRecyclerAdapter.OnAllFileFilteredOutListener,
                       ContentCategoryRecyclerAdapter.OnCategoryAdapterClickListener,
                       Observer {

        Context mContext;

        RecyclerView recyclerView_categories;
        RecyclerView recyclerView_files;
        RelativeLayout relativeCaution;

        ImageView imageView_product_bg;
        ImageView imageView_tag_button;

        ProgressBar progressBar;

        /**
         * Position in the sorted contentCategoryList of the open category, or -1 when none is
         * open.
         */
        int categoryLiveIndex = -1;

        /**
         * Null until FetchAndSetupCategories finishes, and sorted in setupAdapters before any
         * adapter uses it.
         */
        List<ContentCategory> contentCategoryList;

        ContentFileRecyclerAdapter filesAdapter = null;
        ContentCategoryRecyclerAdapter categoryAdapter = null;

        /**
         * The open category's files before tag filtering, exposed through the getter. The files
         * adapter receives a filtered, sorted list instead.
         */
        List<ContentFile> contentFileListWithOutTagFilter;

        public List<ContentFile> getContentFileListWithOutTagFilter() {
            return contentFileListWithOutTagFilter;
        }

        private Product product = null;
        String productID;

        /**
         * Slide animations loaded in onCreateView. The same two objects are reused by each
         * categoryClicked call.
         */
        Animation out;
        Animation in;

        public ContentFileRecyclerAdapter getFilesAdapter() {
            return filesAdapter;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            mContext = getActivity();

            View rootView = inflater.inflate(R.layout.fragment_product_view, container, false);
            imageView_product_bg = rootView.findViewById(R.id.imageView_product_bg);
            imageView_tag_button = rootView.findViewById(R.id.imageView_tagbutton);

            // The product id comes from the host activity's intent, and the product is loaded from
            // the database by that id.
            productID = getActivity().getIntent().getStringExtra(EXTRA_PRODUCT_ID);
            product = ProductDAO.getProductForId(mContext, productID);

            Log.d(TAG, product.getId() + " : " +  product.getProductName());

            recyclerView_categories = rootView.findViewById(R.id.recyclerView_categories);
            recyclerView_files = rootView.findViewById(R.id.recyclerView_files);
            relativeCaution = rootView.findViewById(R.id.relative_caution_indicator);

            recyclerView_categories.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView_files.setLayoutManager(new LinearLayoutManager(mContext));

            // In portrait, both lists are given the full screen width, so that moving the category
            // list's left margin by one screen width moves it fully out of view.
            if(mContext.getResources().getBoolean(R.bool.portrait_mode)) {

                //Set exact device width
                int exactWidth = Math.round(mContext.getResources().getDisplayMetrics().widthPixels);

                //Content category frame
                RelativeLayout.LayoutParams contentCatParams = (RelativeLayout.LayoutParams) recyclerView_categories.getLayoutParams();
                contentCatParams.width = exactWidth;
                recyclerView_categories.setLayoutParams(contentCatParams);

                //Files Frame
                RelativeLayout.LayoutParams filesParams = (RelativeLayout.LayoutParams)recyclerView_files.getLayoutParams();
                filesParams.width = exactWidth;
                recyclerView_files.setLayoutParams(filesParams);

                imageView_product_bg.setVisibility(View.GONE);
                if(categoryLiveIndex >= 0) {
                    recyclerView_categories.setVisibility(View.GONE); //Ensure that only one list is visible at a time.
                }
            } else {
                //For product backgrounds
                Bitmap background = HelperUtil.getBitmapForS3URL(product.getProductBackground());
                background = (background != null)? background: HelperUtil.getDefaultBackground();
                if(background != null) imageView_product_bg.setImageBitmap(background);
            }
            progressBar = rootView.findViewById(R.id.progressBar);
            // The caution indicator starts hidden; setFilterOutNotification shows it later.
            relativeCaution.setVisibility(View.GONE);

            //Animation
            out = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_column_right_to_left);
            in = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_column_left_to_right);

            // The product open is reported to both analytics paths.
            EventReporter.reportProductTouch(product.getProductName());
            HomebrewAnalyticsAgent.reportProductTouch(productID);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((ProductActivity)getActivity()).setLiveFragment(this);
            Log.d(TAG, "OnViewCreated begin");
            (new FetchAndSetupCategories(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d(TAG, "fetch started in bg");
            ContentFileTagDAO.testData(mContext);

            // Both the tag button and the caution indicator open the tag dialog. When no tag is
            // visible, both are hidden.
            if(TagSupport.INSTANCE.hasAtleastOneVisibleTag(mContext)) {
                imageView_tag_button.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { TagSupport.openTagDialog(mContext); } });
                relativeCaution.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { TagSupport.openTagDialog(mContext); } });
            } else {
                imageView_tag_button.setVisibility(View.GONE);
                relativeCaution.setVisibility(View.GONE);
            }
        }

        /**
         * Loads the product's categories with their files off the UI thread. The progress bar is
         * shown in onPreExecute and hidden in onPostExecute, both of which run on the UI thread.
         */
        private class FetchAndSetupCategories extends AsyncTask<String, Void, List<ContentCategory>> {

            private Context mContext;

            public FetchAndSetupCategories(Context context){
                mContext = context;
            }

            List<S3Item> masterDownloadList;

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
                Log.d(TAG, "BG: preExecute");
            }

            @Override
            protected List<ContentCategory> doInBackground(String... strings) {
                Log.d(TAG, "BG: doInBG");
                return product.getCategoriesWithFiles(mContext);
            }

            @Override
            protected void onPostExecute(List<ContentCategory> fetchedContentCategories) {

                contentCategoryList = fetchedContentCategories;
                // With no categories, no adapters are set, so the lists stay empty. A resource
                // flag can also center the product background.
                if(contentCategoryList == null || contentCategoryList.size() == 0) {
                    if( mContext != null && mContext.getResources().getBoolean(R.bool.centerEmptyProductBackgrounds) ) {
                        imageView_product_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } else {
                    setupAdapters();
                    // A single category opens at once when the resource allows it.
                    if(contentCategoryList.size() == 1  && mContext.getResources().getBoolean(R.bool.allowSingleContentCategoryAutoExpand)) {
                        categoryClicked(0);
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        private void setupAdapters() {

            // Categories are sorted before the adapter is built, so adapter positions and
            // categoryLiveIndex index the same sorted order. The files adapter starts with an
            // empty list.
            Collections.sort(contentCategoryList);
            categoryAdapter = new ContentCategoryRecyclerAdapter(mContext, contentCategoryList , this);
            List<ContentFile> initialContentFileList = new ArrayList<>();
            filesAdapter = new ContentFileRecyclerAdapter(mContext, initialContentFileList, this, this );
            recyclerView_categories.setAdapter(categoryAdapter);
            recyclerView_files.setAdapter(filesAdapter);
        }

        @Override
        public void categoryClicked(final int position) {

            // The index is stored first, so onBackPressed and setFilterOutNotification see the new
            // state while the animations run.
            categoryLiveIndex = position;

            if(position == -1) {

                if(mContext.getResources().getBoolean(R.bool.portrait_mode)) {
                    // Closing in portrait: each animator update applies the animated value as the
                    // category list's left margin. The target here is 0, which brings the list
                    // back into view.
                    ValueAnimator animator = ValueAnimator.ofInt(0);
                    animator.setDuration(mContext.getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) recyclerView_categories.getLayoutParams();
                            categoryParams.setMargins((Integer)valueAnimator.getAnimatedValue(),0,0,0);
                            recyclerView_categories.setLayoutParams(categoryParams);
                        }
                    });
                    animator.start();
                }

                // The files list slides out and is only emptied when that animation ends, so rows
                // stay visible while they move.
                recyclerView_files.startAnimation(out);

                // getAnimation returns the just-started out animation. Because out is shared, each
                // click replaces its listener.
                recyclerView_files.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ArrayList<ContentFile> emptyCollection = new ArrayList<>();
                        filesAdapter.setDataSource(emptyCollection);
                    }
                    @Override public void onAnimationStart(Animation animation) { }
                    @Override public void onAnimationRepeat(Animation animation) { }
                });
            } else {
                //Analytics
                HomebrewAnalyticsAgent.reportCategoryTouch(contentCategoryList.get(position).getId());

                if(mContext.getResources().getBoolean(R.bool.portrait_mode)) {
                    // Opening in portrait: the margin target is minus the screen width. For
                    // example, a 1080-pixel-wide screen gives -1080, pushing the categories fully
                    // off to the left.
                    ValueAnimator animator = ValueAnimator.ofInt(-Math.round(mContext.getResources().getDisplayMetrics().widthPixels));
                    animator.setDuration(mContext.getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) recyclerView_categories.getLayoutParams();
                            categoryParams.setMargins((Integer)valueAnimator.getAnimatedValue(),0,0,0);
                            recyclerView_categories.setLayoutParams(categoryParams);
                        }
                    });
                    animator.start();
                }

                recyclerView_files.startAnimation(out);
                recyclerView_files.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) { }
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // The swap happens when the slide-out starts. The unfiltered files are
                        // kept, then tag-filtered, sorted and set with no live row. Starting the
                        // in animation then replaces the out animation on the view.
                        contentFileListWithOutTagFilter = contentCategoryList.get(position).getChildFiles();
                        List<ContentFile> filteredFiles = ContentFileTag.filterTagFiles(mContext, contentFileListWithOutTagFilter);
                        Collections.sort(filteredFiles);

                        filesAdapter.setLiveIndex(-1);
                        filesAdapter.setDataSource(filteredFiles);
                        recyclerView_files.startAnimation(in);
                    }
                    @Override public void onAnimationRepeat(Animation animation) { }
                });
            }
        }

        /**
         * Rebinds every file row, for example after a network change. It does nothing before the
         * adapters exist.
         */
        public void updateIcons() {
            if(filesAdapter != null) filesAdapter.notifyDataSetChanged();
        }

        @Override
        public void fileClicked(int position, String fileAbsolutePath) {
            ContentFileViewer.openFile(mContext, fileAbsolutePath, false);
        }

        @Override
        public void setFilterOutNotification(boolean flag) {
            // The caution is shown only when the adapter reports filtered-out files and a category
            // is open. The last line forces it hidden whenever no category is open.
            if(flag && categoryLiveIndex != -1) {
                relativeCaution.setVisibility(View.VISIBLE);
            }
            else {
                relativeCaution.setVisibility(View.GONE);
            }
            if(categoryLiveIndex == -1) relativeCaution.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Paired with the registration in onResume, so network updates arrive only while the
            // fragment is resumed.
            NetworkStateReceiver.getObservable().deleteObserver(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            NetworkStateReceiver.getObservable().addObserver(this);
            // The action bar title is set to the product name each time the fragment resumes.
            if(product != null) ((VelriFenBaseActivity)getActivity()).getSupportActionBar().setTitle(product.getProductName());
        }

        @Override
        public void update(Observable observable, Object o) {
            updateIcons();
        }
    }
}
