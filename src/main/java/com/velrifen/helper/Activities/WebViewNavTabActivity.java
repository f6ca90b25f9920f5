/*
 * Opens a web page as a tab of the diagram screen. It reads the page address and the section ID
 * from the launching intent into static fields, sets the section ID, inflates the layout, pushes
 * the container down, and adds a WebViewNavTabFragment on first creation. The fragment later reads
 * the static address to load the page.
 */
package com.velrifen.helper.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrifen.helper.R;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.Objects;

public class WebViewNavTabActivity extends VelriFenDiagramActivity {
    public static String webAddress;
    public static int sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Access the passed parameters
        Intent intent = getIntent();
        webAddress = intent.getStringExtra("web_address");
        // The section ID arrives as a string extra; a missing extra throws NullPointerException
        // and a non-numeric one throws NumberFormatException.
        sid = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("sectionID")));

        setSectionId(sid);

        setContentView(R.layout.activity_web_view_nav_tab);
        adjustContainerTopMargin();

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            liveFragment = new WebViewNavTabFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, liveFragment)
                    .commit();
        }
    }

    private void adjustContainerTopMargin() {
        // Adjust topMargin for the container
        FrameLayout container = findViewById(R.id.container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        int marginTopInDp = 56;
        // Converts the 56 dp top margin to pixels before applying it.
        layoutParams.setMargins(0, HelperUtil.dpToPx(marginTopInDp), 0, 0);
        container.setLayoutParams(layoutParams);
    }

}
