/*
 * Plays a content file's video in landscape, loops it, and offers an external app when the
 * platform player fails. The activity locks the orientation, hides its action bar on start and
 * adds VideoViewerFragment once. The fragment reads the same fileID extra, loads the ContentFile,
 * passes it to the activity for sharing and starts playback while its view is created. The media
 * controller shows and hides the action bar together with its own controls, and a null path leaves
 * the screen with a toast.
 */
package com.velrifen.helper.fileviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity;

public class VideoViewerActivity extends BookmarkableActivity {
    /**
     * Intent extra holding the content file id; both the activity and its fragment read it.
     */
    public static String EXTRA_FILE_ID ="fileID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needsActionBar = true;
        needsHomeButton = true;
        super.onCreate(savedInstanceState);
        setContentFileId(getIntent().getStringExtra(EXTRA_FILE_ID));
        setContentView(R.layout.activity_video_viewer);
        // Landscape only, in whichever direction the sensor reports.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // The fragment is added only on first creation; after a recreate the fragment manager
        // restores the existing one, and adding again would stack a second player.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new VideoViewerFragment())
                    .commit();
        }

        actionBarColor = ContextCompat.getColor(this, R.color.semi_transparent_black  );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar is hidden at start; the media controller below shows it again together with the
        // playback controls.
        getSupportActionBar().hide();
    }

    /**
     * Fragment that plays the content file's video in a looping video view.
     */
    public static class VideoViewerFragment extends Fragment {
        VideoView videoView;
        String fileID, videoPath;
        ContentFile currentFile;

        public VideoViewerFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_video_viewer, container, false);

            // The id is read from the host's intent rather than from fragment arguments, so this
            // fragment depends on being hosted by VideoViewerActivity, as the cast a few lines
            // below also requires.
            fileID = getActivity().getIntent().getStringExtra(VideoViewerActivity.EXTRA_FILE_ID);
            videoView = (VideoView) rootView.findViewById(R.id.videoView);
            currentFile = ContentFileDAO.getContentFileForID(getActivity(), fileID);
            videoPath = currentFile.getAbsolutePath(getActivity());
            ((VideoViewerActivity) getActivity()).setShareFile(currentFile);
            playVideo();
            return rootView;
        }

        void playVideo(){

            // Playback is set up only when the content file resolves to a path; otherwise a toast
            // is shown and the screen goes back.
            if(videoPath != null){

                // This controller subclass keeps the action bar in step with the controls: show
                // reveals the bar and hide conceals it. Both check for a null activity and a null
                // bar, because the controller can outlive the fragment's attachment.
                MediaController mediaController = new MediaController(getActivity()) {
                    @Override
                    public void show() {
                        super.show();
                        AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
                        if(null != baseActivity) {
                            ActionBar ab = baseActivity.getSupportActionBar();
                            if (null != ab) {
                                ab.show();
                            }
                        }
                    }

                    @Override
                    public void hide() {
                        super.hide();
                        AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
                        if(null != baseActivity) {
                            ActionBar ab = baseActivity.getSupportActionBar();
                            if (null != ab) {
                                ab.hide();;
                            }
                        }
                    }
                };

                mediaController.setAnchorView(videoView);

                videoView.setMediaController(mediaController);
                videoView.setKeepScreenOn(true);
                videoView.setVideoPath(videoPath);
                // Looping is switched on in onPrepared once the player is ready, and the
                // completion listener restarts from the start if playback still ends.
                videoView.start();
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);

                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.d("Error caught","Video can not be played");
                        promptForExternalViewer();
                        // Returning true marks the error as handled, so the completion listener is
                        // not called for it.
                        return true;
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // If playback ended without looping, looping is turned on again and play
                        // restarts from position 0.
                        if (!mp.isPlaying()) {
                            mp.setLooping(true);
                            mp.seekTo(0);
                            mp.start();
                        }                    }
                });
            }
            else{
                Toast.makeText(getActivity(), "Sorry, no video found", Toast.LENGTH_LONG).show();
                //triggers onStop
                getActivity().onBackPressed();
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the player when the fragment is destroyed so playback does not continue behind
            // a closed screen.
            videoView.stopPlayback();
        }

        /**
         * Offers a single Play button, which opens the file in another app through
         * ContentFileViewer and then leaves this screen. Cancelling the dialog also leaves,
         * through the cancel listener that is set after show.
         */
        private void promptForExternalViewer() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setMessage("Do you want to play using external app")
                    .setTitle("Unable to play video!")
                    .setCancelable(true)
                    .setPositiveButton("Play",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ContentFileViewer.openFileExternally(getActivity(), currentFile, videoPath);
                                    dialog.cancel();
                                    getActivity().onBackPressed();
                                }
                            }
                    );

            final AlertDialog alert = builder.create();
            alert.show();
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    alert.dismiss();
                    getActivity().onBackPressed();
                }
            });
        }
    }


}
