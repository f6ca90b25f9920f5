package com.velrifen.helper.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrifen.helper.R;

/**
 * Base of the screens that show a VelriFenDiagramFragment (the home diagram, the web tabs). It hosts the
 * live fragment in R.id.container and puts its own view in the action bar: the tenant logo, whose tap
 * sends the local broadcast "ActionbarLogoClicked", and a menu button that shows or hides the view
 * HamburgerMenuID. Subclasses set the logo and the menu in onCreate; they are shown once it is done.
 */
public class VelriFenDiagramActivity extends VelriFenBaseActivity {

    public static final String ACTION_LOGO_CLICKED = "ActionbarLogoClicked";

    public VelriFenDiagramFragment liveFragment;

    public Bitmap actionBarLogoBitmap;
    public int actionBarLogoTag;
    /** There from super.onCreate on; shown only when HamburgerMenuID names a view. */
    public ImageView burgerMenu;
    public int HamburgerMenuID = 0;

    private ImageView actionBarLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needsActionBar = true;
        super.onCreate(savedInstanceState);

        View bar = getLayoutInflater().inflate(R.layout.view_diagram_action_bar, null);
        burgerMenu = bar.findViewById(R.id.imageView_burger_menu);
        actionBarLogo = bar.findViewById(R.id.imageView_actionbar_logo);
        actionBarLogo.setOnClickListener(v ->
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_LOGO_CLICKED)));
        burgerMenu.setOnClickListener(v -> {
            View menu = findViewById(HamburgerMenuID);
            if (menu != null) {
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarLogo.setImageBitmap(actionBarLogoBitmap);
        actionBarLogo.setTag(actionBarLogoTag);
        burgerMenu.setVisibility(HamburgerMenuID != 0 ? View.VISIBLE : View.GONE);
    }

    /** Makes fragment the live diagram fragment and shows it in R.id.container. */
    public void setLiveFragment(VelriFenDiagramFragment fragment) {
        liveFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // An open product drawer closes first.
        if (liveFragment == null || !liveFragment.didHandleBackNav()) {
            super.onBackPressed();
        }
    }
}
