/*
 * Connects the four splash view fields of SplashScreen.PlaceholderFragment to views in its
 * inflated layout, and clears them again on unbind. PlaceholderFragment keeps the returned
 * Unbinder and calls unbind from onDestroyView, so the fields are valid only between onCreateView
 * and that call.
 */
package com.velrifen.storyslabandroid.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrifen.storyslabandroid.R;

public class SplashScreen$PlaceholderFragment_ViewBinding implements Unbinder {
  private SplashScreen.PlaceholderFragment target;

  @UiThread
  public SplashScreen$PlaceholderFragment_ViewBinding(SplashScreen.PlaceholderFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the quoted field; the
    // fragment's video and image logic relies on all four being set.
    target.splashBackground = Utils.findRequiredViewAsType(source, R.id.frameLayout_splash, "field 'splashBackground'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView_splashVideo, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView_splashImage, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreen.PlaceholderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashBackground = null;
    target.videoView = null;
    target.progressBar = null;
    target.imageView = null;
  }
}
