/*
 * Declares the typed handle for the My Files navigation panel layout. It holds references to the
 * panel's LinearLayout entries, their ImageView icons and two TextViews, plus a bindable
 * MyFilesPresenter. The expanded content binding includes this layout and forwards its own
 * presenter here through setPresenter, so the navigation panel and the sections area share one
 * presenter. Apart from that, instances come from the static inflate and bind factories, which are
 * all tied to view_my_files_nav_content.
 */
package com.velrifen.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.R;
import com.velrifen.helper.myfiles.MyFilesPresenter;

public abstract class ViewMyFilesNavContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final LinearLayout helpMeLord;

  @NonNull
  public final LinearLayout imgFav;

  @NonNull
  public final ImageView imgFavIcon;

  @NonNull
  public final LinearLayout mostAccessedFiles;

  @NonNull
  public final ImageView mostAccessedIcon;

  @NonNull
  public final LinearLayout myPersonalFiles;

  /**
   * This is a LinearLayout of this layout, separate from the FrameLayout of the same name in the
   * expanded binding that hosts the included layout.
   */
  @NonNull
  public final LinearLayout navContainer;

  @NonNull
  public final ImageView personalFilesIcon;

  @NonNull
  public final LinearLayout popularFiles;

  @NonNull
  public final ImageView popularIcon;

  @NonNull
  public final LinearLayout recentlyViewedFiles;

  @NonNull
  public final ImageView recentlyViewedIcon;

  @NonNull
  public final TextView tvFavorites;

  @NonNull
  public final TextView tvPersonalFiles;

  /**
   * The parent expanded binding sets this during its executeBindings when its presenter changes or
   * it is fully invalidated; it is null until then.
   */
  @Bindable
  protected MyFilesPresenter mPresenter;

  /**
   * Takes fifteen view references in alphabetical field order plus the base arguments and only
   * stores them; no text or listener is set here.
   */
  protected ViewMyFilesNavContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView helpIcon, LinearLayout helpMeLord, LinearLayout imgFav,
      ImageView imgFavIcon, LinearLayout mostAccessedFiles, ImageView mostAccessedIcon,
      LinearLayout myPersonalFiles, LinearLayout navContainer, ImageView personalFilesIcon,
      LinearLayout popularFiles, ImageView popularIcon, LinearLayout recentlyViewedFiles,
      ImageView recentlyViewedIcon, TextView tvFavorites, TextView tvPersonalFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpIcon = helpIcon;
    this.helpMeLord = helpMeLord;
    this.imgFav = imgFav;
    this.imgFavIcon = imgFavIcon;
    this.mostAccessedFiles = mostAccessedFiles;
    this.mostAccessedIcon = mostAccessedIcon;
    this.myPersonalFiles = myPersonalFiles;
    this.navContainer = navContainer;
    this.personalFilesIcon = personalFilesIcon;
    this.popularFiles = popularFiles;
    this.popularIcon = popularIcon;
    this.recentlyViewedFiles = recentlyViewedFiles;
    this.recentlyViewedIcon = recentlyViewedIcon;
    this.tvFavorites = tvFavorites;
    this.tvPersonalFiles = tvPersonalFiles;
  }

  /**
   * Abstract here, so the implementing class decides how the views react to the presenter.
   */
  public abstract void setPresenter(@Nullable MyFilesPresenter presenter);

  @Nullable
  public MyFilesPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ViewMyFilesNavContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; every inflate path ends in inflateInternal with
    // view_my_files_nav_content.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesNavContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMyFilesNavContentBinding>inflateInternal(inflater, R.layout.view_my_files_nav_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMyFilesNavContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMyFilesNavContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, so the caller must attach
    // it.
    return ViewDataBinding.<ViewMyFilesNavContentBinding>inflateInternal(inflater, R.layout.view_my_files_nav_content, null, false, component);
  }

  public static ViewMyFilesNavContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMyFilesNavContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The given view is treated as the root of view_my_files_nav_content and cast to this type.
    return (ViewMyFilesNavContentBinding)bind(component, view, R.layout.view_my_files_nav_content);
  }
}
