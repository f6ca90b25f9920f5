/*
 * Shows a downloaded image content record scaled to its view. The activity reads the file ID, sets
 * landscape or any-sensor orientation from a resource flag and, on first creation only, adds a
 * PlaceholderFragment. The fragment reads the same ID from the activity intent, resolves the
 * record's local path, and sizes the image to the view after layout. On resume, the action bar
 * title is set to the record's readable name.
 */
package com.velrifen.helper.fileviewer;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity;

public class ImageViewerActivity extends BookmarkableActivity {

    public static String EXTRA_FILE_ID = "fileID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        needsActionBar = true;
        needsHomeButton = true;

        super.onCreate(savedInstanceState);

        String fileID = getIntent().getStringExtra(EXTRA_FILE_ID);
        setContentFileId(fileID);

        setContentView(R.layout.activity_image_viewer);
        
        boolean orientationLandscape = getResources().getBoolean(R.bool.forceImageViewLandscape);
        // forceImageViewLandscape locks the screen to either landscape side; otherwise every
        // orientation is allowed.
        setRequestedOrientation(orientationLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // The savedInstanceState check keeps a recreated activity from stacking a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * Fragment that shows the content file's image scaled to fit the view.
     */
    public static class PlaceholderFragment extends Fragment {

        ImageView imageView;
        String fileID;
        String imagePath;
        ContentFile currentFile;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
            // The ID comes from the host activity's intent, not from fragment arguments.
            fileID = getActivity().getIntent().getStringExtra(EXTRA_FILE_ID);

            imageView = rootView.findViewById(R.id.imageView);

            currentFile = ContentFileDAO.getContentFileForID(getActivity(), fileID);
            // A missing record leaves the view empty.
            if (currentFile != null) {
                imagePath = currentFile.getAbsolutePath(getActivity());

                ((ImageViewerActivity) getActivity()).setShareFile(currentFile);
            }

            // Posting delays the call until after layout, so the image view has its real width and
            // height when showImage sizes the bitmap.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    showImage();
                }
            });

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();

            if(currentFile != null && ((VelriFenBaseActivity)getActivity()).getSupportActionBar() != null) {
                ((VelriFenBaseActivity)getActivity()).getSupportActionBar().setTitle(currentFile.getReadableName());
            }
        }

        /**
         * Fits the bitmap to the view while keeping its ratio: wide images take the view's width,
         * others its height. For example, a 1200x800 image in a 1080-wide view has ratio 1.5 and
         * is scaled to 1080x720.
         */
        public void showImage() {

            // An undecodable file ends here, and the view shows nothing.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if(bitmap == null) {
               return;
            }

            float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
            int intrincicWidth, intrincicHeight;

            if(ratio > 1.0) {
                intrincicWidth = imageView.getWidth();
                intrincicHeight = Math.round(intrincicWidth / ratio);
            }
            else {
                intrincicHeight = imageView.getHeight();
                intrincicWidth = Math.round(intrincicHeight * ratio);
            }

            // A zero computed size, as before layout, skips scaling and leaves the view empty.
            if(imageView != null && intrincicWidth> 0 && intrincicHeight >0) {
                // Passing false turns off bilinear filtering, so scaling uses nearest-neighbour
                // sampling.
                Bitmap resized= Bitmap.createScaledBitmap(bitmap, intrincicWidth, intrincicHeight, false);
                imageView.setImageBitmap(resized);
            }
        }
    }
}
