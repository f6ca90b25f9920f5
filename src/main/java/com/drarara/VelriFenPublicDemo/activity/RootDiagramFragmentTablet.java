/*
 * Builds the tablet diagram screen inside the base fragment's contentFrame and fills its three
 * product areas from static lists held on RootDiagramActivity: a top drawer (area 1), the body
 * (area 2) and the footer (area 3). Room views and buttons are labelled with translated room names
 * and tagged with room ids, and every tap on them goes to onRoomClicked. A TagsUpdatedBus
 * subscription rebuilds the area adapters with tag-filtered products, and an
 * "InterfaceLanguageChanged" local broadcast re-reads the translator, relabels the rooms and
 * rebuilds the adapters. setupUI must run before every other setup step because they all use the
 * view fields it binds, and onDestroy releases the subscription and the receiver.
 */
package com.drarara.VelriFenPublicDemo.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.adapters.Area1Adapter;
import com.drarara.VelriFenPublicDemo.adapters.Area2Adapter;
import com.drarara.VelriFenPublicDemo.adapters.Area3Adapter;
import com.velrifen.helper.Activities.VelriFenDiagramFragment;
import com.velrifen.helper.fileviewer.ContentFileViewer;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.models.ProductTag;
import com.velrifen.helper.models.Room;
import com.velrifen.helper.models.Tag;
import com.velrifen.helper.tags.TagsUpdatedBus;
import com.velrifen.helper.translation.LocaleTranslator;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

/**
 * Extends VelriFenDiagramFragment, which supplies contentFrame, mContext and buildListOnLeft; each
 * area adapter is handed this fragment.
 */
public class RootDiagramFragmentTablet extends VelriFenDiagramFragment {

    /**
     * Re-read in onViewCreated and on every language broadcast; while it is null,
     * getTranslatedRoomName falls back to the plain room name.
     */
    public LocaleTranslator localeTranslator;
    private ConstraintLayout ctaHoverButton;
    private TextView ctaText;
    private ConstraintLayout TopDrawer;
    private ImageView drawerBackground;
    private ImageView coloredBar;
    private RecyclerView topDrawerRV;
    /**
     * Set in setUpRVAdapters; area2Adapter and area3Adapter are later cast back to their concrete
     * types by setClickables.
     */
    private RecyclerView.Adapter TopDrawerAdapter;
    private LinearLayout DiagramBody;
    private ConstraintLayout DiagramFooter;
    private ConstraintLayout topDrawerButton;
    private TextView topDrawerButtonText;
    private RecyclerView Area2_RV;
    private RecyclerView.Adapter area2Adapter;
    private RecyclerView Area3_RV;
    private RecyclerView.Adapter area3Adapter;
    private ImageView companyLogo;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private ImageView shadowOverlay;
    /**
     * Holds the tag-update subscription so onDestroy can dispose of it.
     */
    public CompositeDisposable cDisposable = new CompositeDisposable();
    private String TAG = "RootDiagramFragmentTablet";
    private ImageView middleLayer;
    /**
     * Set by setRooms; the drawer toggle only shows or hides the call-to-action view when this is
     * true, so a missing call-to-action room stays hidden.
     */
    private boolean isCTAVisible = false;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
        // The base class creates the outer view and contentFrame, and the tablet layout is then
        // inflated and attached inside that frame; the base view is what gets returned.
        View v = super.onCreateView(li, vg, savedInstanceState);
        DataBindingUtil.inflate(li, R.layout.fragment_root_diagram_tablet, contentFrame, true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be fetched before setRooms runs, because the button labels are looked up through
        // it.
        localeTranslator = UserTranslationsManager.Companion.getInstance((Application) HelperUtil.appContext).getCurrentLocalTranslator();

        // Paired with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, new IntentFilter("InterfaceLanguageChanged"));

        // The emitted tag list is ignored; each emission re-filters the activity's full product
        // lists from scratch.
        cDisposable.add(
                TagsUpdatedBus.INSTANCE.listenForTagUpdates(HelperUtil.appContext)
                        .subscribe(new Consumer<List<Tag>>() {
                            @Override
                            public void accept(List<Tag> tags) throws Exception {
                                refreshTagFilteredProducts();
                            }
                        })
        );

        // Binds every view field, sets up the adapters and wires the clicks, even when setup is
        // about to hide the UI.
        setupUI(contentFrame);

        // When the activity flagged a configuration error, the three areas are made invisible and
        // none of the room, colour or logo setup runs.
        if(RootDiagramActivity.errorOnConfigSetup){
            hideUI();
        } else {
            createColoredBar();
            setDrawerBackgroundColor();
            setCompanyLogo();
            setRooms();
            setTags();
            setValuesFromTenantData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the tag subscription while leaving the container reusable.
        cDisposable.clear();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Area 1 is skipped when disabled, so its button never gets rewired to the empty-content
     * toast. An exception in any area stops the areas after it.
     */
    private void refreshTagFilteredProducts() {
        try {
            if (!RootDiagramActivity.Area1Disabled) {
                refreshRVAdapter(1, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area1Products));
            }
            refreshRVAdapter(2, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area2Products));
            refreshRVAdapter(3, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area3Products));
        } catch (Exception e) {
            Timber.d("Failed to refresh tag filtered products");
            e.printStackTrace();
        }
    }

    /**
     * Replaces the area's adapter with a new one built on the given list; area numbers other than
     * 1 to 3 do nothing. For area 1, an empty list first closes the drawer if it is open, which
     * restores clickability, and then makes the drawer button show a toast instead of toggling.
     */
    private void refreshRVAdapter(int areaNumber, List<Product> products) {
        switch (areaNumber) {
            case 1:
                Area1Adapter area1Adapter = new Area1Adapter(getContext(), products, this);
                if (products.size() == 0) {
                    // Calling the toggle while the drawer is not GONE is what closes it here.
                    if (topDrawerRV.getVisibility() != View.GONE) {
                        topDrawerEnabledListener();
                    }
                    disableTopDrawerButton();
                } else {
                    enableTopDrawerButton();
                }
                topDrawerRV.setAdapter(area1Adapter);
                break;
            case 2:
                Area2Adapter area2Adapter = new Area2Adapter(getContext(), products, this);
                Area2_RV.setAdapter(area2Adapter);
                break;
            case 3:
                Area3Adapter area3Adapter = new Area3Adapter(getContext(), products, this);
                Area3_RV.setAdapter(area3Adapter);
                break;
        }
    }

    /**
     * Replaces whichever click listener the drawer button had before, including the initial one
     * from setUpOnClicks.
     */
    private void enableTopDrawerButton() {
        topDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topDrawerEnabledListener();
            }
        });
    }

    private void disableTopDrawerButton() {
        topDrawerButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                topDrawerDisabledListener();
            }
        });
    }

    /**
     * Uses the drawer RecyclerView's GONE state as the open/closed flag. Opening shows the
     * background, the list and the shadow overlay, hides the call-to-action and blocks taps on the
     * rest of the diagram; closing reverses each of these steps.
     */
    private void topDrawerEnabledListener(){
        if(topDrawerRV.getVisibility() == View.GONE) {
            drawerBackground.setVisibility(View.VISIBLE);
            topDrawerRV.setVisibility(View.VISIBLE);
            shadowOverlay.setVisibility(View.VISIBLE);
            if(isCTAVisible){
                ctaHoverButton.setVisibility(View.INVISIBLE);
                ctaHoverButton.setClickable(false);
            }
            setClickables(false);
        } else{
            drawerBackground.setVisibility(View.GONE);
            topDrawerRV.setVisibility(View.GONE);
            shadowOverlay.setVisibility(View.GONE);
            if(isCTAVisible){
                ctaHoverButton.setVisibility(View.VISIBLE);
                ctaHoverButton.setClickable(true);
            }
            setClickables(true);
        }
    }

    private void topDrawerDisabledListener() {
        // Uses the base class's mContext; the message is a fixed English string, not a translated
        // one.
        Toast.makeText(mContext, "There are no content files to be displayed",Toast.LENGTH_SHORT).show();
    }

    private void setCompanyLogo() {
        try {
            // Uses the first logo product's thumbnail. An empty list throws, the exception is
            // logged and the logo stays as it was.
            companyLogo.setImageBitmap(RootDiagramActivity.companyLogoProduct.get(0).getBitmap_thumb(HelperUtil.appContext));
        } catch (Exception e) {
            Timber.d("Failed to set company logo");
            e.printStackTrace();
        }
    }

    /**
     * Called at setup and again on each language change. Footer buttons are only relabelled or
     * hidden here, never made visible again, and entries past index 3 match no case and are
     * ignored. Any exception, such as a null area-1 room, abandons the remaining labels.
     */
    private void setRooms() {
        try {
            if (RootDiagramActivity.callToActionRoom == null) {
                isCTAVisible = false;
                ctaHoverButton.setVisibility(View.INVISIBLE);
            } else {
                isCTAVisible = true;
                ctaHoverButton.setVisibility(View.VISIBLE);
                // The text has to be set before formatting, because the formatter reads the
                // current text and line count back from the view.
                ctaText.setText(getTranslatedRoomName(RootDiagramActivity.callToActionRoom));
                formatCallToActionTitle(ctaText);
            }
            topDrawerButtonText.setText(getTranslatedRoomName(RootDiagramActivity.diagramArea1Room));
            formatAreaHeaderTitle(topDrawerButtonText);
            for (int i = 0; i < RootDiagramActivity.footerRooms.size(); i++) {
                switch (i) {
                    case 0:
                        if (RootDiagramActivity.footerRooms.get(i) == null) {
                            button1.setVisibility(View.GONE);
                        } else {
                            String roomName = getTranslatedRoomName(RootDiagramActivity.footerRooms.get(i));
                            // A room whose translated name is empty hides its button, just as a
                            // null room does.
                            if (roomName.isEmpty()) {
                                button1.setVisibility(View.GONE);
                            } else {
                                button1.setText(roomName);
                            }
                        }
                        break;
                    case 1:
                        if (RootDiagramActivity.footerRooms.get(i) == null) {
                            button2.setVisibility(View.GONE);
                        } else {
                            String roomName = getTranslatedRoomName(RootDiagramActivity.footerRooms.get(i));
                            if (roomName.isEmpty()) {
                                button2.setVisibility(View.GONE);
                            } else {
                                button2.setText(roomName);
                            }
                        }
                        break;
                    case 2:
                        if (RootDiagramActivity.footerRooms.get(i) == null) {
                            button3.setVisibility(View.GONE);
                        } else {
                            String roomName = getTranslatedRoomName(RootDiagramActivity.footerRooms.get(i));
                            if (roomName.isEmpty()) {
                                button3.setVisibility(View.GONE);
                            } else {
                                button3.setText(roomName);
                            }
                        }
                        break;
                    case 3:
                        if (RootDiagramActivity.footerRooms.get(i) == null) {
                            button4.setVisibility(View.GONE);
                        } else {
                            String roomName = getTranslatedRoomName(RootDiagramActivity.footerRooms.get(i));
                            if (roomName.isEmpty()) {
                                button4.setVisibility(View.GONE);
                            } else {
                                button4.setText(roomName);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Timber.d("Failed to set room ids");
            e.printStackTrace();
        }
    }

    private void setTags() {
        try {
            // Each view carries its room id as its tag, so the view handed to onRoomClicked
            // identifies its room.
            TopDrawer.setTag(RootDiagramActivity.diagramArea1Room.getId());
            DiagramBody.setTag(RootDiagramActivity.diagramArea2Room.getId());
            DiagramFooter.setTag(RootDiagramActivity.diagramArea3Room.getId());
            // An empty logo room list throws here, which skips the footer and call-to-action tags
            // that follow.
            companyLogo.setTag(RootDiagramActivity.companyLogoRoom.get(0).getId());
            // footerRoomIDs entries beyond index 3 are ignored.
            for (int i = 0; i < RootDiagramActivity.footerRoomIDs.size(); i++) {
                switch (i) {
                    case 0:
                        setButtonTag(button1, RootDiagramActivity.footerRoomIDs.get(i));
                        break;
                    case 1:
                        setButtonTag(button2, RootDiagramActivity.footerRoomIDs.get(i));
                        break;
                    case 2:
                        setButtonTag(button3, RootDiagramActivity.footerRoomIDs.get(i));
                        break;
                    case 3:
                        setButtonTag(button4, RootDiagramActivity.footerRoomIDs.get(i));
                }
            }
            ctaHoverButton.setTag(RootDiagramActivity.callToActionRoomID);
        } catch (Exception e){
            Timber.d("Failed to set Tags");
            e.printStackTrace();
        }
    }

    private void setButtonTag(Button button, String roomID) {
        button.setTag(roomID);
    }

    private String getTranslatedRoomName(Room room){
        // The room name is the fallback. A translation keyed by the room id and "button_title"
        // replaces it only when the translator and the translation are both non-null. A null room
        // throws before the try block, so the exception reaches the caller's catch.
        String translatedRoomName = room.getRoomName();
        try {
            if (localeTranslator != null) {
                String translation = localeTranslator.getTranslationForId((room).getId(),"button_title");
                if (translation != null) {
                    translatedRoomName = translation;
                }
            }
        }
        catch(Exception e) {
            Timber.d("Failed to get translated room name");
            e.printStackTrace();
        }
        return translatedRoomName;
    }

    // Breaks a single-line title every 19 characters, ending with "..." at the second break
    private void formatCallToActionTitle(TextView ctaText){
        // Worked example for a 40-character name on one line: characters 0 to 18, then a newline
        // at i=19, then characters 19 to 37. At i=38 the second newline is added followed by
        // "...", and the loop stops, dropping characters 38 and 39. A name of 38 characters or
        // fewer gets only one break and no ellipsis. If the view already shows more than one line,
        // the text is left unchanged.
        String text = (String) ctaText.getText();
        StringBuilder finalText = new StringBuilder();
        char c;
        int newLine = 0;
        for(int i = 0; i<text.length(); i++){
            if( i%19 == 0 && (i!=0) && (ctaText.getLineCount() == 1)){
                finalText.append("\n");
                newLine ++;
                if(newLine == 2){
                    finalText.append("...");
                    break;
                }
            }
            c = text.charAt(i);
            finalText.append(c);
        }
        ctaText.setText(finalText);
    }

    // Breaks a single-line header after 18 characters and truncates it at 37
    private void formatAreaHeaderTitle(TextView areaHeaderText){
        // Worked example for a 40-character header on one line: 18 characters, a newline,
        // characters 18 to 36, then "..." at i=37. The 37-character cut applies whatever the line
        // count, but the line break only applies to a single line.
        String text = (String) areaHeaderText.getText();
        StringBuilder finalText = new StringBuilder();
        char c;
        for(int i = 0; i<text.length(); i++){
            if( i == 18 && (areaHeaderText.getLineCount() == 1)){
                finalText.append("\n");
            }
            if( i == 37 ){
                finalText.append("...");
                break;
            }
            c = text.charAt(i);
            finalText.append(c);
        }
        areaHeaderText.setText(finalText);
    }

    private void setDrawerBackgroundColor() {
        try {
            // The application's card background colour is the default. A tenant "Area1Background"
            // value overrides it, and an unparsable colour string throws, which leaves the
            // background unchanged.
            String defaultColor = ApplicationModel.getCurrentApplication().getAppCardBackgroundColor();
            if (RootDiagramActivity.TenantData.contains("Area1Background")) {
                String areaBackgroundColor = RootDiagramActivity.TenantData.getString("Area1Background", defaultColor);
                drawerBackground.setBackgroundColor(Color.parseColor(areaBackgroundColor));
            } else {
                drawerBackground.setBackgroundColor(Color.parseColor(defaultColor));
            }
        } catch (Exception e) {
            Timber.d("Failed to set drawer background color");
            e.printStackTrace();
        }
    }

    private void createColoredBar(){
        try{
            // Needs at least two colours: the bar blends from the first to the second left to
            // right. Fewer entries throw and leave the bar unstyled.
            int color1 = Color.parseColor(RootDiagramActivity.leftRightColor.get(0));
            int color2 = Color.parseColor(RootDiagramActivity.leftRightColor.get(1));
            GradientDrawable GD=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ color1, color2 });
            coloredBar.setBackground(GD);
            // SRC_ATOP keeps the middle layer image's transparency but paints its visible pixels
            // with the second colour.
            middleLayer.setColorFilter(Color.parseColor(RootDiagramActivity.leftRightColor.get(1)), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e){
            Timber.d("Failed to create colored bar");
            e.printStackTrace();
        }
    }

    private void hideUI(){
        // INVISIBLE rather than GONE, so the areas keep their layout space.
        TopDrawer.setVisibility(View.INVISIBLE);
        DiagramBody.setVisibility(View.INVISIBLE);
        DiagramFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Views are looked up in the given container, which is contentFrame here. The drawer list and
     * shadow overlay start GONE, meaning closed, and the call-to-action starts INVISIBLE until
     * setRooms decides whether to show it.
     */
    public void setupUI(View view) {
        TopDrawer = view.findViewById(R.id.TopDrawer);
        topDrawerButton = view.findViewById(R.id.drawerButton);
        topDrawerButtonText = view.findViewById(R.id.drawerButtonText);
        coloredBar = view.findViewById(R.id.coloredBar);
        middleLayer = view.findViewById(R.id.drawerMiddleLayer);
        drawerBackground = view.findViewById(R.id.drawerBackground);
        topDrawerRV = view.findViewById(R.id.topDrawer);
        // This GONE state is what topDrawerEnabledListener treats as the closed drawer.
        topDrawerRV.setVisibility(View.GONE);
        ctaHoverButton = view.findViewById(R.id.CallToActionHoverButton);
        ctaText = view.findViewById(R.id.callToActionText);
        ctaHoverButton.setVisibility(View.INVISIBLE);
        DiagramBody = view.findViewById(R.id.DiagramBody);
        Area2_RV = view.findViewById(R.id.Area2_RV);
        Area3_RV = view.findViewById(R.id.Area3_RV);
        DiagramFooter = view.findViewById(R.id.DiagramFooter);
        companyLogo = view.findViewById(R.id.companyLogo);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        shadowOverlay = view.findViewById(R.id.shadowOverlay);
        shadowOverlay.setVisibility(View.GONE);
        setUpRVAdapters();
        setUpOnClicks();
    }

    /**
     * Only the Area1Disabled flag is applied here; hiding the button removes any way to open the
     * drawer.
     */
    private void setValuesFromTenantData(){
        if (RootDiagramActivity.Area1Disabled) {
            hideArea1();
        } else{
            showArea1();
        }
    }

    private void hideArea1(){
        topDrawerButton.setVisibility(View.GONE);
    }

    private void showArea1(){
        topDrawerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds adapters from the activity's full, unfiltered lists; tag filtering only happens in
     * refreshTagFilteredProducts. Keeping 20 item views cached per list lets them scroll back
     * without rebinding. An exception stops setup of the later areas.
     */
    private void setUpRVAdapters() {
        try {
            TopDrawerAdapter = new Area1Adapter(getContext(), RootDiagramActivity.area1Products, this);
            topDrawerRV.setAdapter(TopDrawerAdapter);
            topDrawerRV.setItemViewCacheSize(20);
            topDrawerRV.setDrawingCacheEnabled(true);

            area2Adapter = new Area2Adapter(getContext(), RootDiagramActivity.area2Products, this);
            Area2_RV.setAdapter(area2Adapter);
            Area2_RV.setItemViewCacheSize(20);
            Area2_RV.setDrawingCacheEnabled(true);

            area3Adapter = new Area3Adapter(getContext(), RootDiagramActivity.area3Products, this);
            Area3_RV.setAdapter(area3Adapter);
            Area3_RV.setItemViewCacheSize(20);
            Area3_RV.setDrawingCacheEnabled(true);
        } catch (Exception e){
            Timber.d("Failed to set up RV Adapters");
            e.printStackTrace();
        }
    }

    private void setUpOnClicks(){
        // Tapping the shadow runs whatever listener the drawer button currently holds, so closing
        // the drawer follows the same path as the button.
        shadowOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topDrawerButton.callOnClick();
            }
        });

        // Initial listener; refreshRVAdapter later swaps it for the enable or disable variant.
        topDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topDrawerEnabledListener();
            }
        });

        // The logo, the four footer buttons and the call-to-action all route through
        // onRoomClicked, which uses their room-id tags.
        companyLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Company Logo Clicked");
                onRoomClicked(view);
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "button1 Clicked");
                onRoomClicked(view);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "button2 Clicked");
                onRoomClicked(view);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "button3 Clicked");
                onRoomClicked(view);
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "button4 Clicked");
                onRoomClicked(view);
            }
        });

        ctaHoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "CallToAction Clicked");
                onRoomClicked(view);
            }
        });
    }

    /**
     * Setting clickability on a RecyclerView does not stop taps from reaching its item views, so
     * the area 2 and area 3 adapters are told as well. The call-to-action view is handled
     * separately by the drawer toggle.
     */
    private void setClickables(boolean clickability){
        DiagramBody.setClickable(clickability);
        Area2_RV.setClickable(clickability);
        ((Area2Adapter) area2Adapter).setClickability(clickability);
        Area3_RV.setClickable(clickability);
        ((Area3Adapter) area3Adapter).setClickability(clickability);
        DiagramFooter.setClickable(clickability);
        companyLogo.setClickable(clickability);
        button1.setClickable(clickability);
        button2.setClickable(clickability);
        button3.setClickable(clickability);
        button4.setClickable(clickability);
    }

    /**
     * Reloads the translator for the new language, relabels every room view and rebuilds all three
     * adapters from the unfiltered lists.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String selectedLanguageCode = intent.getStringExtra("LanguageCode");
            localeTranslator = UserTranslationsManager.Companion.getInstance((Application) HelperUtil.appContext).getCurrentLocalTranslator();
            setRooms();
            setUpRVAdapters();
        }
    };

    @Override
    public void onRoomClicked(View view){
        // Passes the tapped view and contentFrame to the base class to build the room's content
        // list.
        buildListOnLeft(view, contentFrame);
    }
    @Override
    public void onContentFileClicked(View view) {
        // Views without a tag are ignored; a tagged view must hold a String, which is passed to
        // ContentFileViewer.openFile as the file's short title.
        if (view.getTag() == null) {
            return;
        }
        final String shortTitle = (String) view.getTag();
        ContentFileViewer.openFile(getContext(), shortTitle, false);
    }


}
