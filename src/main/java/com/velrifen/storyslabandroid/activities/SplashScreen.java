/*
 * Shows a splash, either a video from a raw resource named splash or a fixed launch image, and
 * then hands the host activity to AuthenticationManager.autoLoginAndUpdateCheck. The activity sets
 * its orientation and adds PlaceholderFragment once, and the fragment picks video or image when
 * its view is created. Both paths end in onSplashCompleted: the video through its completion
 * listener, the image through a 1.5 second timer. A video error switches to the image path.
 */
package com.velrifen.storyslabandroid.activities;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.password.SecureContentPromptHelper;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.storyslabandroid.R;

/**
 * Suppresses the lint warning for an activity that lint does not find in the manifest.
 */
@SuppressLint("Registered")
public class SplashScreen extends VelriFenBaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Please edit the flag in values/bools.xml class to detect whether to start in portrait or landscape mode from a single location.
		boolean isPortrait = getResources().getBoolean(R.bool.portrait_mode);

		setRequestedOrientationWithResource(isPortrait);

        // guard for content that is password protected.
        SecureContentPromptHelper.INSTANCE.clearVerification();

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second splash.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }
    
    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        
        //View Bindings
        @BindView(R.id.frameLayout_splash) FrameLayout splashBackground;
        @BindView(R.id.videoView_splashVideo) VideoView videoView;
        @BindView(R.id.progressbar) ProgressBar progressBar;
        @BindView(R.id.imageView_splashImage) ImageView imageView;
        
        //Resources
        private Unbinder unbinder;

        //Local Flags
        boolean flag_videoCompleted;

        public PlaceholderFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            ButterKnife.setDebug(true);

            super.onCreate(savedInstanceState);
            // The retained instance survives activity recreation, so onCreate runs once, but
            // onCreateView still runs for each new view and repeats the choice between video and
            // image.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);
            // bind views
            unbinder = ButterKnife.bind(this, rootView);

            //Media paths
            int splashVideo = getResources().getIdentifier("splash", "raw", getActivity().getPackageName());

			boolean isPortrait = getResources().getBoolean(R.bool.portrait_mode);

			// getIdentifier returns 0 when no raw resource named splash exists, so the image is
			// used only in portrait with no video; every other case goes to the video path.
			if (isPortrait && splashVideo <= 0)
			{
				showSplashImage();
			}
			else
			{
				showSpalshVideo(splashVideo);
			}

            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Nulls the bound view fields so the retained fragment holds no views of a destroyed
            // layout; a second unbind on the same binding would throw.
            unbinder.unbind();
        }

        private void showSpalshVideo(int splashVideo)
        {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Builds an android.resource URI from the package name and the raw resource id, which
            // VideoView can play directly.
            String splashVideoPath = "android.resource://" + getActivity().getPackageName() + "/" + splashVideo;

            //Background color of the splash screen fragment
            if (getActivity().getPackageName().contains("VelriFenPublicDemo"))
                splashBackground.setBackgroundColor(getResources().getColor(R.color.black));
            else
                splashBackground.setBackgroundColor(getResources().getColor(R.color.splashBGcolor));

            videoView.setVideoURI(Uri.parse(splashVideoPath));
            videoView.setOnErrorListener(errorListener);
            // Both listeners are set before start, so a failure during loading or playback is
            // routed to the image fallback.
            videoView.setOnCompletionListener(splashVideoCompletionListener);
            videoView.start();
        }

        private void showSplashImage()
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.launch);
            videoView.setVisibility(View.GONE);

            // continue once the timer finishes
            new CountDownTimer(1500,1500)
            {
                @Override
                public void onTick(long millisUntilFinished) {
                    //no implementation
                }

                @Override
                public void onFinish() {
                    // Fires once after 1500 ms, since the interval equals the total duration;
                    // onTick has nothing to do.
                    onSplashCompleted();
                }
            }.start();
        }

        private void onSplashCompleted() {
            // Shared end of both splash paths; passes the host activity on to
            // AuthenticationManager.
            AuthenticationManager.getInstance().autoLoginAndUpdateCheck(getActivity());
        }

        /**
         *  Video completed event callback to start next activity on intent
         */
        MediaPlayer.OnCompletionListener splashVideoCompletionListener = new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                Log.d("completed", "SplashVideo");
                // The progress bar is shown while the next step runs after the video ends.
                progressBar.setVisibility(View.VISIBLE);
                onSplashCompleted();
            }
        };
        
        /**
         * Video error when errors occur callback
         */
        MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d("Error caught", "Video can not be played");
                // Removing the completion listener and returning true keep the video path from
                // also calling onSplashCompleted, so the image timer is the only route onward.
                videoView.setOnCompletionListener(null);
                showSplashImage();
                return true;
            }
        };

    }

}
