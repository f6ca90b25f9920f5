/*
 * Shows a phone diagram screen of three stacked product areas, each with a header and a
 * RecyclerView fed from static lists on RootDiagramActivity, plus a hamburger menu of footer rooms
 * and an optional call-to-action button. onCreateView inflates the phone layout into the base
 * fragment's contentFrame. onViewCreated then fetches the translator, listens for two local
 * broadcasts and for tag updates, binds every view in setupUI, and fills the data-dependent parts
 * unless the activity flagged a configuration error. Header clicks move one area into the
 * expanded, stretched state by rewiring ConstraintLayout links, with activeArea recording which
 * one it is. Tag updates and language changes rebuild the adapters, and onDestroy releases the
 * subscriptions and the receiver.
 */
package com.drarara.VelriFenPublicDemo.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.adapters.Area1Adapter;
import com.drarara.VelriFenPublicDemo.adapters.Area2Adapter;
import com.drarara.VelriFenPublicDemo.adapters.Area3Adapter;
import com.drarara.VelriFenPublicDemo.adapters.FooterButtonsAdapter;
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

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Room and content-file clicks are handed to the base diagram fragment, and this class supplies
 * the phone-specific layout and area behaviour.
 */
public class RootDiagramFragmentPhone extends VelriFenDiagramFragment {


    /**
     * a compositeDisposable for each (Rx only "use this var if you are using Rx" other methodologies will have their own dispose variable)
     */
    public CompositeDisposable cDisposable = new CompositeDisposable();

    private ConstraintLayout diagram;

    private ConstraintLayout HamburgerMenu;
    private RecyclerView HamburgerRV;
    private RecyclerView.Adapter HamburgerAdapter;

    private ImageView shadowOverlay;

    // region Areas
    private ConstraintLayout area1;
    private RecyclerView.Adapter area1Adapter;
    private RecyclerView area1RV;

    private ConstraintLayout area2;
    private RecyclerView.Adapter area2Adapter;
    private RecyclerView area2RV;

    private ConstraintLayout area3;
    private RecyclerView.Adapter area3Adapter;
    private RecyclerView area3RV;

    /**
     * Holds which area (1, 2 or 3) is stretched. The header handlers treat 3 as the starting
     * state, so the inflated layout's initial constraints must have Area3 expanded for the first
     * switch to rewire the right links.
     */
    private int activeArea = 3;
    // endregion

    // region headers
    private ConstraintLayout storyboardsHeader;
    private TextView storyboardsTitle;

    private ConstraintLayout marketsHeader;
    private ImageView marketsColoredBar;
    private TextView marketsTitle;

    private ConstraintLayout productsHeader;
    private ImageView productsColoredBar;
    private TextView productsTitle;

    private ConstraintLayout callToActionButton;
    private TextView callToActionTitle;

    private ImageView topAppBarColoredBar;
    // endregion

    public LocaleTranslator localeTranslator;
    /**
     * Log tag used by the call-to-action click handler.
     */
    private String TAG = "RootDiagramFragmentPhone";

    // region on View Created Area
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first because it provides contentFrame. The phone layout is
        // then attached inside it, so the returned view is the base one and not the binding root.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        DataBindingUtil.inflate(inflater, R.layout.fragment_root_diagram_phone, contentFrame, true);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be fetched before setRooms runs. It may be null, in which case
        // getTranslatedRoomName keeps the untranslated titles.
        localeTranslator = UserTranslationsManager.Companion.getInstance((Application) HelperUtil.appContext).getCurrentLocalTranslator();
        // One receiver is registered under two filters. The single unregisterReceiver call in
        // onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("InterfaceLanguageChanged"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("ActionbarLogoClicked"));
        // on a tag update refresh the tagged products on the diagram.
        cDisposable.add(TagsUpdatedBus.INSTANCE.listenForTagUpdates(HelperUtil.appContext).subscribe(new Consumer<java.util.List<com.velrifen.helper.models.Tag>>() {
            /**
             * on tag update
             */
            @Override
            public void accept(List<Tag> tags) throws Exception {
                // The emitted tag list is ignored. Every update re-filters all three areas from
                // the full static product lists.
                refreshTagFilteredProducts();
            }
        }));

        // Views must be bound before either branch below, because hideUI and the setup steps all
        // use the bound fields.
        setupUI(contentFrame);

        // With a configuration error the areas are hidden and none of the room, color or tenant
        // steps run, since they read data the activity could not set up.
        if (RootDiagramActivity.errorOnConfigSetup == true) {
            hideUI();
        } else {
            // One exception stops the remaining steps. For example, a bad color string in
            // createColoredBar also skips the room tags, the titles and the Area1 visibility.
            try {
                createColoredBar();
                setTags();
                setRooms();
                setValuesFromTenantData();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops tag updates from rebuilding adapters on a destroyed fragment.
        cDisposable.dispose();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }
    // endregion

    // region Tag Filtering Area
    private void refreshTagFilteredProducts() {
        // A screen without its configuration has no area lists to filter.
        if (RootDiagramActivity.errorOnConfigSetup) return;
        // Each area gets a brand-new adapter built on the filtered list. The new adapter lives
        // only in the RecyclerView, because the local variables in refreshRVAdapter shadow the
        // adapter fields.
        refreshRVAdapter(1, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area1Products));
        refreshRVAdapter(2, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area2Products));
        refreshRVAdapter(3, ProductTag.filterTagFiles(HelperUtil.appContext, RootDiagramActivity.area3Products));
    }

    /**
     * An area number other than 1, 2 or 3 matches no case and changes nothing.
     */
    private void refreshRVAdapter(int area, List<Product> products) {
        switch (area) {
            case 1:
                Area1Adapter area1Adapter = new Area1Adapter(getContext(), products, this);
                area1RV.setAdapter(area1Adapter);
                break;
            case 2:
                Area2Adapter area2Adapter = new Area2Adapter(getContext(), products, this);
                area2RV.setAdapter(area2Adapter);
                break;
            case 3:
                Area3Adapter area3Adapter = new Area3Adapter(getContext(), products, this);
                area3RV.setAdapter(area3Adapter);
                break;
        }
    }
    // endregion Tag Filtering Area

    // region SetupUI()
    public void setupUI(View view){
        diagram = view.findViewById(R.id.diagram);
        HamburgerMenu = view.findViewById(R.id.HamburgerMenu);
        // The menu starts hidden, and tapping shadowOverlay hides it again.
        HamburgerMenu.setVisibility(View.GONE);
        HamburgerRV = view.findViewById(R.id.HamburgerIngredients);
        topAppBarColoredBar = view.findViewById(R.id.TopAppBarColoredBar);

        shadowOverlay = view.findViewById(R.id.shadowOverlay);

        // Diagram Areas
        area1 = view.findViewById(R.id.Area1);
        storyboardsHeader = view.findViewById(R.id.storyboardsHeader);
        storyboardsTitle = view.findViewById(R.id.storyboardsButtonTitle);
        area1RV = view.findViewById(R.id.storyboardsRV);
        // This must run after area1RV is found above, because it sets that view's background.
        setDrawerBackgroundColor();

        area2 = view.findViewById(R.id.Area2);
        marketsHeader = view.findViewById(R.id.marketsHeader);
        marketsColoredBar = view.findViewById(R.id.marketsColoredBar);
        marketsTitle = view.findViewById(R.id.marketsButtonTittle);
        area2RV = view.findViewById(R.id.marketsRV);

        area3 = view.findViewById(R.id.Area3);
        productsHeader = view.findViewById(R.id.productsHeader);
        productsColoredBar = view.findViewById(R.id.productsColoredBar);
        productsTitle = view.findViewById(R.id.productsButtonTitle);
        area3RV = view.findViewById(R.id.productsRV);
        callToActionButton = view.findViewById(R.id.CallToActionHoverButton);
        callToActionTitle = view.findViewById(R.id.callToActionText);

        // Adapters and click listeners are attached only after every view field is bound, since
        // both use them.
        setUpRVAdapters();
        setUpOnClicks();
    }

    /**
     * A tenant value stored under Area1Background overrides the application's card color. If
     * either string fails to parse, the exception is caught and logged, and the background is left
     * unchanged.
     */
    private void setDrawerBackgroundColor() {
        try {
            String defaultBGcolor = ApplicationModel.getCurrentApplication().getAppCardBackgroundColor();

            if (RootDiagramActivity.TenantData.contains("Area1Background")) {
                area1RV.setBackgroundColor(Color.parseColor(RootDiagramActivity.TenantData.getString("Area1Background", defaultBGcolor)));
            } else {
                area1RV.setBackgroundColor(Color.parseColor(defaultBGcolor));
            }
        } catch (Exception e) {
            Timber.d("Failed to set drawer background color");
            e.printStackTrace();
        }
    }

    private void createColoredBar() {
        // Builds a left-to-right gradient from the first two color strings. Fewer than two entries
        // or an unparsable color throws, and the try block in onViewCreated catches it.
        GradientDrawable coloredBar = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(RootDiagramActivity.leftRightColor.get(0)),
                        Color.parseColor(RootDiagramActivity.leftRightColor.get(1))});
        // assign the colored bar for the  headers
        topAppBarColoredBar.setBackground(coloredBar);
        // The same drawable instance is shared by all three bars.
        marketsColoredBar.setBackground(coloredBar);
        productsColoredBar.setBackground(coloredBar);
    }

    private void hideUI() {
        // INVISIBLE keeps each area's space in the layout, so the surrounding constraints still
        // resolve.
        area1.setVisibility(View.INVISIBLE);
        area2.setVisibility(View.INVISIBLE);
        area3.setVisibility(View.INVISIBLE);
    }

    private void setTags() {
        // Each area and the call-to-action view carries its room id as its tag. That tag
        // identifies the room when the view reaches onRoomClicked, and the broadcast receiver
        // relies on the same convention.
        area1.setTag(RootDiagramActivity.diagramArea1Room.getId());
        area2.setTag(RootDiagramActivity.diagramArea2Room.getId());
        area3.setTag(RootDiagramActivity.diagramArea3Room.getId());

        callToActionButton.setTag(RootDiagramActivity.callToActionRoomID);
    }

    private void setRooms() {
        // With no call-to-action room the button is removed and Area3's bottom is re-anchored.
        // This also runs again after a language change, and repeating the anchoring has the same
        // result.
        if (RootDiagramActivity.callToActionRoom == null) {
            callToActionButton.setVisibility(View.GONE);
            adjustArea3Constraint();
        } else {
            callToActionButton.setVisibility(View.VISIBLE);
            String buttonTitle = getTranslatedRoomName(RootDiagramActivity.callToActionRoom);
            callToActionTitle.setText(buttonTitle);
            // Formatting must come after setText, because formatCallToActionTitle reads the text
            // back from the view.
            formatCallToActionTitle(callToActionTitle);
        }

        storyboardsTitle.setText(getTranslatedRoomName(RootDiagramActivity.diagramArea1Room));
        marketsTitle.setText(getTranslatedRoomName(RootDiagramActivity.diagramArea2Room));
        productsTitle.setText(getTranslatedRoomName(RootDiagramActivity.diagramArea3Room));
    }

    /**
     * Inserts a line break before every 19th character and stops at the second break with "...". A
     * 45-character title gives characters 0–18, a break, characters 19–37, then a break and "...",
     * dropping 38–44. A 38-character title ends the loop before a second break, so it gets no
     * ellipsis.
     */
    private void formatCallToActionTitle(TextView textView) {
        String text = (String) textView.getText();
        StringBuilder result = new StringBuilder();
        int count = 0;

        for (int i = 0; i < text.length(); i++) {
            // break the line every 19 characters, cut off after the second break
            if (i % 19 == 0 && i != 0) {
                result.append("\n");
                count++;
                if (count == 2) {
                    result.append("...");
                    break;
                }
            }
            result.append(text.charAt(i));
        }
        textView.setText(result);
    }

    private void adjustArea3Constraint() {
        ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) area3.getLayoutParams();
        // A value of 0 is ConstraintLayout's parent id, so Area3's bottom now attaches to the
        // parent instead of to the removed button.
        param1.bottomToBottom = 0;
        area3.setLayoutParams(param1);
    }

    private String getTranslatedRoomName(Room room){
        // The room's own title is the fallback when there is no translator or no translation
        // stored for this room id under the button_title key.
        String roomName = room.getButtonTitle();
        if(localeTranslator != null){
            String translatedText = localeTranslator.getTranslationForId(
                    room.getId(),
                    "button_title"
            );
            if(translatedText != null){
                roomName = translatedText;
            }
        }

        return roomName;
    }

    /**
     * Uses the full, unfiltered product lists. Because the language-change broadcast also calls
     * this, any tag filter is dropped until the next tag update.
     */
    private void setUpRVAdapters() {
        area1Adapter = new Area1Adapter(getContext(), RootDiagramActivity.area1Products, this);
        area1RV.setAdapter(area1Adapter);
        // Keeps up to 20 off-screen item views bound per list, so scrolling back does not rebind
        // them.
        area1RV.setItemViewCacheSize(20);
        area1RV.setDrawingCacheEnabled(true);

        area2Adapter = new Area2Adapter(getContext(), RootDiagramActivity.area2Products, this);
        area2RV.setAdapter(area2Adapter);
        area2RV.setItemViewCacheSize(20);
        area2RV.setDrawingCacheEnabled(true);

        area3Adapter = new Area3Adapter(getContext(), RootDiagramActivity.area3Products, this);
        area3RV.setAdapter(area3Adapter);
        area3RV.setItemViewCacheSize(20);
        area3RV.setDrawingCacheEnabled(true);

        // Footer rooms that are null or have an empty title are removed before they reach the menu
        // adapter.
        HamburgerAdapter = new FooterButtonsAdapter(getContext(),
                                                    removeNullOrEmptyElements(RootDiagramActivity.footerRooms),
                                                                                this);
        HamburgerRV.setAdapter(HamburgerAdapter);
    }

    private void setUpOnClicks() {
        shadowOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HamburgerMenu.setVisibility(View.GONE);
            }
        });

        storyboardsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constraint rules are these. Areas above the active one hang from the area
                // above them (topToBottom). Areas below it sit on the area below them
                // (bottomToTop). The active area keeps both links with height 0, so it stretches
                // across the space left between them. Clicking the already active header changes
                // nothing.
                switch (activeArea) {
                    case 1:
                        break;
                    case 2:
                        topToBottomUnsetAndHeightWrap(area2);
                        bottomToTopAreaAndHeightMatch(area1, area2);
                        activeArea = 1;
                        break;
                    case 3:
                        // Going from 3 to 1, Area3 drops its top link and wraps. Area2 switches
                        // from hanging under Area1 to sitting on Area3 and wraps. Area1 then links
                        // its bottom to Area2 and stretches.
                        topToBottomUnsetAndHeightWrap(area3);
                        bottomToTopAreaAndTopToBottomUnset(area2, area3);
                        bottomToTopAreaAndHeightMatch(area1, area2);
                        activeArea = 1;
                        break;
                }
            }
        });

        marketsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (activeArea) {
                    case 1:
                        // Going from 1 to 2, Area1 drops its bottom link and wraps. Area2 hangs
                        // from Area1 while keeping its existing bottom link to Area3, so it
                        // stretches between them.
                        bottomToTopUnsetAndHeightWrap(area1);
                        topToBottomAreaAndHeightMatch(area2, area1);
                        activeArea = 2;
                        break;
                    case 2:
                        break;
                    case 3:
                        topToBottomUnsetAndHeightWrap(area3);
                        bottomToTopAreaAndHeightMatch(area2, area3);
                        activeArea = 2;
                        break;
                }
            }
        });

        productsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (activeArea) {
                    case 1:
                        // Going from 1 to 3, Area1 wraps. Area2 swaps its bottom link for a top
                        // link to Area1, keeping the wrapped height it already had. Area3 hangs
                        // from Area2 and stretches.
                        bottomToTopUnsetAndHeightWrap(area1);
                        topToBottomAreaAndBottomToTopUnset(area2, area1);
                        topToBottomAreaAndHeightMatch(area3, area2);
                        activeArea = 3;
                        break;
                    case 2:
                        bottomToTopUnsetAndHeightWrap(area2);
                        topToBottomAreaAndHeightMatch(area3, area2);
                        activeArea = 3;
                        break;
                    case 3:
                        break;
                }
            }
        });

        callToActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CallToAction Clicked");
                // The button itself is passed on, and its tag holds callToActionRoomID from
                // setTags.
                onRoomClicked(v);
            }
        });
    }

    /**
     * Returns a new list in the original order and leaves the input list unchanged.
     */
    private List<Room> removeNullOrEmptyElements(List<Room> footerRooms) {
        List<Room> cleanRooms = new ArrayList<>();

        for (Room room : footerRooms) {
            if (room != null && !room.getButtonTitle().isEmpty()) {
                cleanRooms.add(room);
            }
        }

        return cleanRooms;
    }

    private void setValuesFromTenantData() {
        // GONE removes Area1 and the top gradient bar from the layout entirely, unlike the
        // INVISIBLE used by hideUI.
        if (RootDiagramActivity.Area1Disabled) {
            area1.setVisibility(View.GONE);
            topAppBarColoredBar.setVisibility(View.GONE);
        } else {
            area1.setVisibility(View.VISIBLE);
            topAppBarColoredBar.setVisibility(View.VISIBLE);
        }
    }

    private void topToBottomUnsetAndHeightWrap(ConstraintLayout constraintLayout) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        param.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        // Without the top link, and with wrap height, this area shrinks to its content.
        param.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        constraintLayout.setLayoutParams(param);
    }

    private void topToBottomAreaAndHeightMatch(ConstraintLayout layoutToAttach, ConstraintLayout layoutToAttachTo) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layoutToAttach.getLayoutParams();
        param.topToBottom = layoutToAttachTo.getId();
        param.topMargin = 0;
        // A height of 0 is MATCH_CONSTRAINT, so the area fills the space between its top and
        // bottom constraints.
        param.height = 0;
        layoutToAttach.setLayoutParams(param);
    }

    private void topToBottomAreaAndBottomToTopUnset(ConstraintLayout layoutToAttach, ConstraintLayout layoutToAttachTo) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layoutToAttach.getLayoutParams();
        param.topToBottom = layoutToAttachTo.getId();
        param.topMargin = 0;
        // Only the links change here. The height is left as it was.
        param.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutToAttach.setLayoutParams(param);
    }

    private void bottomToTopUnsetAndHeightWrap(ConstraintLayout constraintLayout) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        // Without the bottom link, and with wrap height, this area shrinks to its content.
        param.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        param.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        constraintLayout.setLayoutParams(param);
    }

    private void bottomToTopAreaAndHeightMatch(ConstraintLayout layoutToAttach, ConstraintLayout layoutToAttachTo) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layoutToAttach.getLayoutParams();
        param.bottomToTop = layoutToAttachTo.getId();
        param.bottomMargin = 0;
        // A height of 0 is MATCH_CONSTRAINT, so the area stretches up from the attached area's top
        // to its own top constraint.
        param.height = 0;
        layoutToAttach.setLayoutParams(param);
    }

    private void bottomToTopAreaAndTopToBottomUnset(ConstraintLayout layoutToAttach, ConstraintLayout layoutToAttachTo) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layoutToAttach.getLayoutParams();
        param.bottomToTop = layoutToAttachTo.getId();
        param.bottomMargin = 0;
        // Dropping the top link leaves this area attached only below, sized to its content.
        param.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        param.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutToAttach.setLayoutParams(param);
    }
    // endregion

    // region broadcast receiver
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The logo reuses the room-click path with the id of the first company logo room. An
            // empty companyLogoRoom list would throw here.
            if (intent.getAction().equals("ActionbarLogoClicked")) {
                // We have to mimick a view object to be able to use the onRoomClicked method.
                View view = new View(getContext());
                view.setTag(RootDiagramActivity.companyLogoRoom.get(0).getId());
                onRoomClicked(view);
            } else if (intent.getAction().equals("InterfaceLanguageChanged")) {
                // The translator is reloaded first, so that setRooms and the rebuilt adapters pick
                // up the new language.
                localeTranslator = UserTranslationsManager.Companion.getInstance((Application) HelperUtil.appContext).getCurrentLocalTranslator();
                setRooms();
                setUpRVAdapters();
            }
        }
    };
    // endregion broadcast receiver

    // region onRoomClick override for diagram
    @Override
    public void onRoomClicked(View view) {
        // Room handling is delegated to the base fragment, with contentFrame as the container.
        buildListOnLeft(view, contentFrame);
    }

    @Override
    public void onContentFileClicked(View view) {
        // Views without a tag are ignored. Otherwise the tag must be a String, or the cast throws.
        if (view.getTag() == null) return;
        ContentFileViewer.openFile(getContext(), (String) view.getTag(), false);
    }
    // endregion

}
