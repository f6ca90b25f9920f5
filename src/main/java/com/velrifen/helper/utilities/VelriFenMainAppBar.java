/*
 * Builds and runs the app's top bar. The bar holds a strip of navigation tabs, an app icon that
 * spins while a download sync runs, a sync-error alert icon, and buttons for tags, files, messages
 * and content language. prepareAppbar binds the views, registers the instance in a shared static
 * list and subscribes observers scoped to the hosting activity; the tab methods need it to have
 * run first because they use the bound tab holder and context. getAllTabs walks the stored
 * sections and matches each against tabs configured through resource arrays or, for dynamic
 * tenants, through section flags. Each nested NavigationTab wraps one section's inflated icon view
 * and its click handling, and clicking one launches that section's screen and rebuilds the strip.
 */
package com.velrifen.helper.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.velrifen.helper.Activities.WebViewNavTabActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.appbar.AppBarHierarchyLauncher;
import com.velrifen.helper.dbagents.SectionDAO;
import com.velrifen.helper.dbagents.clients.AppDatabaseClients;
import com.velrifen.helper.dialogs.SearchDialogFragment;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.languages.ApplicationLanguageSelectionDialog;
import com.velrifen.helper.models.Section;
import com.velrifen.helper.myfiles.MyFilesFragment;
import com.velrifen.helper.sync.VelriFenSyncHelper;
import com.velrifen.helper.sync.periodicsync.HeartbeatSyncHelper;
import com.velrifen.helper.sync.periodicsync.HeartbeatUpdate;
import com.velrifen.helper.sync.sync.error.SyncErrorBus;
import com.velrifen.helper.sync.sync.error.SyncErrorData;
import com.velrifen.helper.tags.TagSupport;
import com.velrifen.helper.views.MessageThumb;
import com.velrifen.helper.views.SSDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import timber.log.Timber;

public class VelriFenMainAppBar {

    private Context context;
    /**
     * View of the highlighted tab from the last refreshTabList; updateTextForActiveSectionId
     * rewrites its label.
     */
    private ViewGroup activeNavigationTab;
    /**
     * Tabs currently inflated into the strip, rebuilt from scratch on each refresh or change of
     * the active section.
     */
    private List<NavigationTab> activeNavTabs;
    private LinearLayout linearLayoutTabHolder;
    private FragmentManager fragmentManager;
    private MessageThumb messageThumb;
    private RelativeLayout relativeAlertIcon;
    /**
     * Most recently opened app dialog, kept so heartbeat updates can refresh the version it shows.
     */
    private SSDialog activeDialogView;
    private ImageView contentLanguageIcon;
    private ImageView imageView_velrifenIcon;
    /**
     * Section whose tab is drawn highlighted; compared against each tab's sectionID while the
     * strip is rebuilt.
     */
    public int activeTabSectionID;
    /**
     * Fallback context for getAllTabs when this instance has none, set through setStaticContext.
     */
    private static Context applicationContext;

    public static final int SCALE_TYPE_FIT_END = 3;
    public static final int SCALE_TYPE_CENTER = 5;

    private String packageName;
    /**
     * The tab arrays below are parallel: entry i of GeneralTabs pairs with entry i of
     * GeneralTabDrawables and GeneralTabActivityClasses, and likewise for the hierarchy and web
     * arrays.
     */
    private String[] generalTabs;
    private String[] generalTabDrawables;
    private String[] generalTabActivityClasses;
    private String[] hierarchyTabs;
    private String[] webTabs;
    private String[] hierarchyTabDrawables;
    private String[] hierarchyTabBackgroundDrawables;
    private String[] hierarchyTabLogoDrawables;
    private String[] hierarchyTabScaleTypes;
    private String[] webTabDrawables;

    private Resources resources;
    /**
     * Guards loadResources so the resource arrays are read once per instance; both prepareAppbar
     * and getCustomNavTabs check it.
     */
    private boolean resourcesAreLoaded = false;

    /**
     * Every instance passed through prepareAppbar is appended here; nothing in this class removes
     * entries.
     */
    public static List<VelriFenMainAppBar> activeAppbars;

    /**
     * -1 means the ID has not been resolved yet; the getters and loadDynamicTenantTabs fill these
     * in lazily.
     */
    public static int HOME_SECTION_ID = -1;
    public static int LIST_SECTION_ID = -1;

    /**
     * Leaves every field unset; prepareAppbar must be called before any tab or view method is
     * used.
     */
    public VelriFenMainAppBar() {
    }

    public VelriFenMainAppBar(Context context, View view, int activeTabSectionID, FragmentManager fragmentManager) {
        prepareAppbar(context, view, activeTabSectionID, fragmentManager);
    }

    private void onBGUpdateStateChanged() {

    }

    /**
     * The three observers use the activity as lifecycle owner, so LiveData delivers updates only
     * while it is active and drops them when it is destroyed.
     */
    private void initializeHeartbeatListener(AppCompatActivity activity) {
        HeartbeatSyncHelper.INSTANCE.listenForHeartbeatUpdates(activity)
                .observe(activity, new Observer<HeartbeatUpdate>() {
                    @Override
                    public void onChanged(HeartbeatUpdate heartbeatUpdate) {
                        // A dialog opened before the heartbeat arrived would otherwise keep
                        // showing a stale app version.
                        if (activeDialogView != null)
                            activeDialogView.refreshAppversion();

                        if (messageThumb != null)
                            messageThumb.refreshCounter(context);
                    }
                });

        SyncErrorBus.INSTANCE.observeErrors().observe(activity, new Observer<SyncErrorData>() {
            @Override
            public void onChanged(SyncErrorData syncErrorData) {
                // The alert icon tracks only the latest sync result, so a successful sync after a
                // failure hides it again.
                if (syncErrorData.getLastSyncErrored())
                    relativeAlertIcon.setVisibility(View.VISIBLE);
                else
                    relativeAlertIcon.setVisibility(View.GONE);
            }
        });


        // The WorkInfo half of the pair may be null, so a missing work item counts as not running
        // and stops the spin.
        VelriFenSyncHelper.INSTANCE.listenForDownloadUpdates(activity, true)
                .observe(activity, new Observer<Pair<WorkInfo, VelriFenSyncHelper.SyncUpdate>>() {
                    @Override
                    public void onChanged(Pair<WorkInfo, VelriFenSyncHelper.SyncUpdate> workInfoListPair) {
                        if (workInfoListPair.getFirst() != null
                                && workInfoListPair.getFirst().getState() == WorkInfo.State.RUNNING) {
                            spinIcon();
                        } else stopSpin();
                    }
                });

    }

    /**
     * Lets getAllTabs still query sections when an instance was built without prepareAppbar
     * setting a context.
     */
    static void setStaticContext(Context ctx) {
        applicationContext = ctx;
    }

    /**
     * Like refreshTabList, but skips sections already added and simulates a click on the newly
     * active tab, which opens its screen and then rebuilds the strip with tints.
     */
    public void setActiveTabSectionID(int activeTabSectionID) {
        this.activeTabSectionID = activeTabSectionID;

        linearLayoutTabHolder.removeAllViews();

        List<NavigationTab> activeTabs = getActiveTabs();
        // With zero or one tab the strip stays empty, because a single tab offers nothing to
        // switch to.
        if (activeTabs.size() > 1) {
            if (activeNavTabs == null) activeNavTabs = new ArrayList<>();
            activeNavTabs.clear();
            for (NavigationTab navigationTab : activeTabs) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_icon, null, false);
                NavigationTab navTab = NavigationTab.fullTabFromMetaTab(context, this, view, navigationTab);
                // equals compares sectionID only, so a second tab for the same section is dropped
                // and its freshly inflated view is discarded.
                if (!activeNavTabs.contains(navTab)) {
                    activeNavTabs.add(navTab);
                    linearLayoutTabHolder.addView(view);

                    if (activeTabSectionID == navTab.getSectionID()) {
                        // performClick runs the listener from setClickListener, so the active
                        // tab's screen is started just as if the user had tapped it.
                        navTab.getTabHolder().performClick();
                    }
                }
            }
        }
    }

    /**
     * Binds the bar's views and listeners; it must run on the UI thread with an AppCompatActivity
     * context, since several listeners and the observers cast the context to that type.
     */
    public void prepareAppbar(Context context, View view, int activeTabSectionID, FragmentManager fragmentManager) {

        this.context = context;

        // Resources and package name come from the application context rather than the passed one,
        // so tab icon lookups by name work the same in every activity.
        if (resources == null)
            resources = HelperUtil.appContext.getResources();
        if (packageName == null)
            packageName = HelperUtil.appContext.getPackageName();

        this.activeTabSectionID = activeTabSectionID;
        this.fragmentManager = fragmentManager;

        linearLayoutTabHolder = view.findViewById(R.id.linearTabHolder);
        imageView_velrifenIcon = view.findViewById(R.id.imageView_appbar_velrifen_icon);
        contentLanguageIcon = view.findViewById(R.id.img_content_language);
        ImageView tagbutton = view.findViewById(R.id.imageView_tagbutton);
        RelativeLayout relative_message_button = view.findViewById(R.id.relative_message_button);
        relativeAlertIcon = view.findViewById(R.id.relative_iconAlert);

        messageThumb = new MessageThumb(context, relative_message_button);

        // A normal tap opens the app dialog without forcing it, while a long press passes true so
        // it is forced open.
        imageView_velrifenIcon.setOnClickListener(v -> openVelriFenDialogue(context));
        imageView_velrifenIcon.setOnLongClickListener(v -> {
            openVelriFenDialogue(context, true);
            return true;
        });

        // The tag button is hidden instead of disabled when there is nothing to show in the tag
        // dialog.
        if (TagSupport.INSTANCE.hasAtleastOneVisibleTag(context)) {
            tagbutton.setOnClickListener(v -> TagSupport.openTagDialog(context));
        } else tagbutton.setVisibility(View.GONE);

        // My Files opens over the whole screen and removes itself when dismissed.
        view.findViewById(R.id.imageView_my_files).setOnClickListener(v -> ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, MyFilesFragment.newInstance()).commit());

        // Set the content language button clicks
        if (AppDatabaseClients.getApplicationLanguageClient(context).getContentLanguageTranslations().isEmpty()) {
            contentLanguageIcon.setVisibility(View.GONE);
            contentLanguageIcon.setOnClickListener(null);
        } else {
            contentLanguageIcon.setVisibility(View.VISIBLE);
            contentLanguageIcon.setOnClickListener(v -> ApplicationLanguageSelectionDialog.newInstance().show(((AppCompatActivity) context).getSupportFragmentManager(), null));
        }

        if (activeAppbars == null) activeAppbars = new ArrayList<>();
        activeAppbars.add(this);

        // Runs before the explicit loadResources below; getCustomNavTabs loads the arrays itself
        // on first use, so the later check only matters if that path skipped it.
        refreshTabList();

        initializeHeartbeatListener(((AppCompatActivity) context));

        if (!resourcesAreLoaded) {
            loadResources();
            resourcesAreLoaded = true;
        }

        if (resources.getBoolean(R.bool.isDynamicTenant)) {
            getActiveTabs();
        }

    }

    private void openVelriFenDialogue(Context context) {
        openVelriFenDialogue(context, false);
    }

    /**
     * A new dialog is built on each open and replaces the stored one, so only the latest receives
     * heartbeat refreshes.
     */
    private void openVelriFenDialogue(Context context, Boolean forceOpen) {
        activeDialogView = new SSDialog(context);
        // The dialog's listener opens the search dialog through the fragment manager given to
        // prepareAppbar.
        activeDialogView.setSsDialogListener(() -> SearchDialogFragment.newInstance(true).show(fragmentManager, "updated_search"));
        activeDialogView.show(forceOpen);
    }

    /**
     * Rebuilds the strip from getActiveTabs and tints each tab: the one whose sectionID equals
     * activeTabSectionID gets the highlight color and becomes activeNavigationTab, and all others
     * get the inactive color.
     */
    private void refreshTabList() {
        linearLayoutTabHolder.removeAllViews();

        List<NavigationTab> activeTabs = getActiveTabs();
        if (activeTabs.size() > 1) {
            if (activeNavTabs == null) activeNavTabs = new ArrayList<>();
            activeNavTabs.clear();
            for (NavigationTab navigationTab : activeTabs) {

                View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_icon, null, false);
                NavigationTab navTab = NavigationTab.fullTabFromMetaTab(context, this, view, navigationTab);

                activeNavTabs.add(navTab);
                linearLayoutTabHolder.addView(view);

                // Example: with activeTabSectionID 15 and tabs for sections 12 and 15, only the
                // second is highlighted and stored for label updates.
                if (activeTabSectionID == navTab.getSectionID()) {
                    navTab.setTintActive();
                    activeNavigationTab = (ViewGroup) view;
                } else {
                    navTab.setTintInactive();
                }
            }
        }
    }

    public void updateTextForActiveSectionId(String activeTab) {
        // Does nothing until a refresh has highlighted a tab.
        if (activeNavigationTab != null) {
            TextView text = activeNavigationTab.findViewById(R.id.textView_tab_name);
            text.setText(activeTab);
        }
    }

    private void spinIcon() {
        // Skipping when an animation is already attached keeps repeated RUNNING updates from
        // restarting the rotation at zero degrees.
        if (imageView_velrifenIcon != null && imageView_velrifenIcon.getAnimation() == null) {
            // Pivots at the icon's center (0.5 of its own width and height) and turns one full
            // circle every 4000 ms at constant speed, repeating until stopSpin clears it.
            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(4000);
            animation.setInterpolator(new LinearInterpolator());
            imageView_velrifenIcon.startAnimation(animation);
        }
    }

    private void stopSpin() {
        if (imageView_velrifenIcon.getAnimation() != null) {
            imageView_velrifenIcon.clearAnimation();
        }
    }

    /**
     * Set once the first map section has produced a tab, so later map sections in the same pass
     * are ignored; reset at the start of each getCustomNavTabs call.
     */
    private boolean diagramFound = false;

    /**
     * Builds the configured tab templates, which getAllTabs later matches against stored sections;
     * they carry no section data and no views yet.
     */
    public List<NavigationTab> getCustomNavTabs() {
        List<NavigationTab> tabs = new ArrayList<>();
        diagramFound = false;
        if (!resourcesAreLoaded) {
            loadResources();
            resourcesAreLoaded = true;
        }

        if (context.getResources().getBoolean(R.bool.isDynamicTenant)) {
            loadDynamicTenantTabs(tabs);
        } else {
            // For static tenants the position in each resource array selects the entry, so
            // GeneralTabs[i] uses GeneralTabDrawables[i] and GeneralTabActivityClasses[i].
            for (int i = 0; i < generalTabs.length; i++) {
                addGeneralTabs(tabs, Integer.parseInt(generalTabs[i]), i);
            }

            if (hierarchyHasOverride) {
                for (int i = 0; i < hierarchyTabs.length; i++) {
                    addHierarchyTabs(tabs, Integer.parseInt(hierarchyTabs[i]), i);
                }
            }

            if (webViewHasOverride) {
                for (int i = 0; i < webTabs.length; i++) {
                    addWebViewTab(tabs, Integer.parseInt(webTabs[i]), i);
                }
            }
        }
        return tabs;
    }

    public static int getHomeSectionId() {
        // Caches the first stored section's ID; with no sections it returns 671 without caching,
        // so a later call queries again. Example: sections "12","15" give 12.
        if (HOME_SECTION_ID == -1) {
            List<Section> sections = SectionDAO.getAllSections(HelperUtil.appContext);

            if (sections.size() == 0) {
                return 671;
            }

            // Section IDs are stored as strings, so a non-numeric ID makes parseInt throw
            // NumberFormatException here.
            int id = Integer.parseInt(sections.get(0).getId());
            HOME_SECTION_ID = id;
        }
        return HOME_SECTION_ID;
    }

    /**
     * Caches the second section's ID; with fewer than two sections the fixed value 671 is returned
     * uncached.
     */
    public static int getListSectionId() {
        if (LIST_SECTION_ID == -1) {
            List<Section> sections = SectionDAO.getAllSections(HelperUtil.appContext);

            if (sections.size() < 2) {
                return 671;
            }
            int id = Integer.parseInt(sections.get(1).getId());
            LIST_SECTION_ID = id;
        }
        return LIST_SECTION_ID;
    }

    /**
     * Derives tabs from section flags instead of fixed arrays: the first map section gets the
     * general tab style at index 0, and every hierarchy section gets the hierarchy style at index
     * 0 when the override flag is set.
     */
    private void loadDynamicTenantTabs(List<NavigationTab> tabs) {
        List<Section> sections = SectionDAO.getAllSections(HelperUtil.appContext);

        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);

            if (section.isMap().equals("true") && !diagramFound) {
                diagramFound = true;
                addGeneralTabs(tabs, Integer.parseInt(section.getId()), 0);
                // Only fills the cache if still unset, so an ID already resolved by
                // getHomeSectionId wins.
                if (HOME_SECTION_ID == -1)
                    HOME_SECTION_ID = Integer.parseInt(section.getId());
            }

            // hierarchyHasOverride is read in loadResources, which getCustomNavTabs runs first, so
            // it is current here.
            if (hierarchyHasOverride && section.isHierarchy().equals("true")) {
                addHierarchyTabs(tabs, Integer.parseInt(section.getId()), 0);
                // The first hierarchy section becomes the list section ID unless one was already
                // cached.
                if (LIST_SECTION_ID == -1)
                    LIST_SECTION_ID = Integer.parseInt(section.getId());
            }
        }
    }

    /**
     * Any failure, such as an index past the arrays' end or a class name that does not resolve, is
     * logged and the tab is skipped rather than thrown to the caller.
     */
    public void addGeneralTabs(List<NavigationTab> tabs, int sectionID, int typeIndex) {
        try {
            tabs.add(NavigationTab.createGeneralTab(sectionID,
                    resources.getIdentifier(generalTabDrawables[typeIndex], "drawable", packageName),
                    Class.forName(generalTabActivityClasses[typeIndex])));
        } catch (Exception e) {
            timber.log.Timber.d("Error with General Tabs");
            e.printStackTrace();
        }
    }

    /**
     * Icon and background are looked up as drawable names, while the logo and scale type entries
     * are parsed straight as integers; a parse failure skips the tab.
     */
    public void addHierarchyTabs(List<NavigationTab> tabs, int sectionID, int typeIndex) {
        try {
            tabs.add(NavigationTab.createHierarchyTab(sectionID,
                    resources.getIdentifier(hierarchyTabDrawables[typeIndex], "drawable", packageName),
                    resources.getIdentifier(hierarchyTabBackgroundDrawables[typeIndex], "drawable", packageName),
                    Integer.parseInt(hierarchyTabLogoDrawables[typeIndex]),
                    Integer.parseInt(hierarchyTabScaleTypes[typeIndex])
            ));
        } catch (Exception e) {
            timber.log.Timber.d("Error with Hierarchy Tabs");
            e.printStackTrace();
        }
    }

    /**
     * Web tabs reuse the general tab factory with a fixed WebViewNavTabActivity screen, so no
     * activity class array is needed.
     */
    public void addWebViewTab(List<NavigationTab> tabs, int sectionID, int typeIndex) {
        try {
            tabs.add(NavigationTab.createGeneralTab(sectionID,
                    resources.getIdentifier(webTabDrawables[typeIndex], "drawable", packageName),
                    WebViewNavTabActivity.class));
        } catch (Exception e) {
            timber.log.Timber.d("Error with Hierarchy Tabs");
            e.printStackTrace();
        }
    }

    /**
     * Reads the override flags first because they decide which optional arrays are loaded; for
     * dynamic tenants the GeneralTabs and HierarchyTabs ID lists are skipped since the section IDs
     * come from stored sections.
     */
    public void loadResources() {
        if (resources == null)
            resources = HelperUtil.appContext.getResources();
        if (packageName == null)
            packageName = HelperUtil.appContext.getPackageName();

        checkForHierarchyOverride();
        checkForWebViewOverride();

        if (!resources.getBoolean(R.bool.isDynamicTenant)) {

            generalTabs = resources.getStringArray(R.array.GeneralTabs);
            if (hierarchyHasOverride)
                hierarchyTabs = resources.getStringArray(R.array.HierarchyTabs);
        }

        generalTabDrawables = resources.getStringArray(R.array.GeneralTabDrawables);
        generalTabActivityClasses = resources.getStringArray(R.array.GeneralTabActivityClasses);

        if (hierarchyHasOverride) {
            hierarchyTabDrawables = resources.getStringArray(R.array.HierarchyTabDrawables);
            hierarchyTabBackgroundDrawables = resources.getStringArray(R.array.HierarchyTabBackgroundDrawables);
            hierarchyTabLogoDrawables = resources.getStringArray(R.array.HierarchyTabLogoDrawables);
            hierarchyTabScaleTypes = resources.getStringArray(R.array.HierarchyTabScaleTypes);

        }

        if (webViewHasOverride) {
            webTabs = resources.getStringArray(R.array.WebTabs);
            webTabDrawables = resources.getStringArray(R.array.WebTabDrawables);
        }

    }

    private boolean hierarchyHasOverride = false;
    private boolean webViewHasOverride = false;

    /**
     * The flag gates every hierarchy array read and every hierarchy tab built from configuration.
     */
    private void checkForHierarchyOverride() {
        hierarchyHasOverride = resources.getBoolean(R.bool.hierarchyHasOverride);
    }

    private void checkForWebViewOverride() {
        webViewHasOverride = resources.getBoolean(R.bool.webViewHasOverride);
    }

    List<NavigationTab> getActiveTabs() {
        return getAllTabs();

    }

    /**
     * Uses this instance's context if set, otherwise the static fallback; with both unset a null
     * context is passed to the section query.
     */
    private List<NavigationTab> getAllTabs() {
        Context mContext = (this.context != null) ? this.context : (applicationContext != null) ? applicationContext : null;

        List<NavigationTab> customTabs = getCustomNavTabs();
        List<NavigationTab> dbTabs = new ArrayList<>();
        // Sections come back sorted by their numeric order value, so the tab order follows that
        // value, not the configured arrays.
        List<Section> allSections = Section.getAllSections(mContext);

        // A disabled section gets no tab; a section with a configured tab keeps that tab's icon
        // and screen; any other hierarchy or web section gets a default icon and screen; every
        // remaining section is left out.
        for (Section s : allSections) {
            if (!s.isEnabled()) continue;
            if (s.isInTabList(customTabs)) {
                NavigationTab navigationTab = s.getRelatedNavTab(customTabs);
                navigationTab.setSection(s);
                dbTabs.add(navigationTab);
            } else if (HelperUtil.getBooleanFromString(s.isHierarchy())) {
                NavigationTab navigationTab = new NavigationTab(Integer.parseInt(s.getId()), R.drawable.ic_hierarchytab, NewHierarchyActivity.class);
                navigationTab.setSection(s);
                dbTabs.add(navigationTab);
            } else if (HelperUtil.getBooleanFromString(s.isWeb())) {
                NavigationTab navigationTab = new NavigationTab(Integer.parseInt(s.getId()), R.drawable.ic_diagramtab, WebViewNavTabActivity.class);
                navigationTab.setSection(s);
                dbTabs.add(navigationTab);
            }
        }
        return dbTabs;
    }

    /**
     * Returns true when no active tab has this section ID; it rebuilds the full tab list each
     * time, so every tab tap triggers a section query.
     */
    private boolean isSectionExcluded(int id) {

        for (NavigationTab tab : getActiveTabs()) {
            if (tab.getSectionID() == id) {
                return false;
            }
        }
        return true;
    }


    /**
     * Starts as a template from the factories, then fullTabFromMetaTab binds it to an inflated
     * view; identity is the section ID alone.
     */
    public static class NavigationTab {
        ImageView imageView;
        Context context;
        TextView textView;
        VelriFenMainAppBar mainAppBar;
        private View rootView;
        private int hierarchyLogoID;
        private int hierarchyBGID;
        /**
         * Scale type read from the hierarchy configuration as an integer; the bar only stores and
         * returns it.
         */
        private int BGScaleType;

        /**
         * When set, replaces the section name as the tab label.
         */
        public String titleOverride;
        final int sectionID;
        final int drawableIconId;
        private final Class<?> screenActivityClass;

        NavigationTab(int sectionID, int drawableIconId, Class<?> screenActivityClass) {
            this.sectionID = sectionID;
            this.drawableIconId = drawableIconId;
            this.screenActivityClass = screenActivityClass;
        }

        public static NavigationTab createGeneralTab(int sectionID, int drawableIconId, Class<?> screenActivityClass) {
            return new NavigationTab(sectionID, drawableIconId, screenActivityClass);
        }

        public static NavigationTab createHierarchyTab(int sectionID, int drawableIconId, int hierarchyBGID, int hierarchyLogoID, int BGScaleType) {
            NavigationTab navTab = new NavigationTab(sectionID, drawableIconId, NewHierarchyActivity.class);
            navTab.setHierarchyBGID(hierarchyBGID);
            navTab.setHierarchyLogoID(hierarchyLogoID);
            navTab.setBGScaleType(BGScaleType);
            return navTab;
        }

        // Attaches the given tab to its inflated view and fills in icon, label and click handling
        static NavigationTab fullTabFromMetaTab(Context context, VelriFenMainAppBar mainAppBar, View rootView, NavigationTab navigationTab) {

            navigationTab.setContext(context);
            navigationTab.setMainAppBar(mainAppBar);
            navigationTab.setRootView(rootView);
            navigationTab.bindViews();

            // Set the icon and label
            navigationTab.setIcon();
            // Reads the field directly, so setSection must have been called first; getAllTabs does
            // this for every tab it returns.
            String sectionName = navigationTab.section.getSectionName();
            String label = navigationTab.titleOverride != null ? navigationTab.titleOverride : sectionName;
            navigationTab.textView.setText(label);
            navigationTab.setClickListener();
            return navigationTab;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NavigationTab tab = (NavigationTab) o;
            return sectionID == tab.sectionID;
        }

        @Override
        public int hashCode() {
            return Objects.hash(sectionID);
        }

        /**
         * On tap, a section still among the active tabs is reported, then either handed to the
         * hierarchy launcher, which returns early without refreshing the strip, or started as an
         * activity; every other path ends by rebuilding the strip.
         */
        private void setClickListener() {
            View.OnClickListener listener;
            listener = v -> {
                if (!mainAppBar.isSectionExcluded(getSectionID())) {
                    EventReporter.reportTabClick(getSection().getSectionName());
                    HomebrewAnalyticsAgent.reportTabClick("" + sectionID);
                    Intent activityIntent = new Intent(context, screenActivityClass);
                    // getSection loads the section lazily if setSection was never called, so the
                    // later section field reads see it.
                    if (HelperUtil.getBooleanFromString(getSection().isHierarchy())) {
                        new AppBarHierarchyLauncher((AppCompatActivity) context).launchHierarchy(section, getSectionID());
                        return;
                    } else if (section == null) {
                        getSection();
                    }
                    // Web sections carry their address and ID as extras so the web screen knows
                    // what to load.
                    if (section.isWeb().equals("true")) {
                        activityIntent.putExtra("web_address", section.getWebAddress());
                        activityIntent.putExtra("sectionID", section.getId());
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target screen in
                    // the back stack and closes the screens above it, instead of stacking a
                    // duplicate.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(activityIntent);
                }
                mainAppBar.refreshTabList();
            };
            tabHolder.setOnClickListener(listener);
        }

        private void setIcon() {
            // -1 hides the icon; an ID that fails to load, such as 0 from an unmatched
            // getIdentifier lookup, makes getDrawable throw and shows the gray circle instead.
            if (drawableIconId == -1) imageView.setVisibility(View.GONE);
            else {
                imageView.setVisibility(View.VISIBLE);
                try {
                    imageView.setImageDrawable(context.getResources().getDrawable(drawableIconId));
                } catch (Exception e) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_gray));
                }
            }
        }

        ViewGroup tabHolder;

        /**
         * Must run before setIcon, the label text and setClickListener, all of which use these
         * views.
         */
        private void bindViews() {
            tabHolder = rootView.findViewById(R.id.relative_tab_icon);
            imageView = rootView.findViewById(R.id.imageview_tab_icon);
            textView = rootView.findViewById(R.id.textView_tab_name);
        }

        public int getSectionID() {
            return sectionID;
        }

        Section section; //provides the meta-data of the section

        /**
         * Lazily loads and caches the section from storage by ID on first access.
         */
        public Section getSection() {
            if (section == null) {
                section = getSectionForID(getSectionID());
            }
            return section;
        }

        public Section getSectionForID(int sectionID) {
            return SectionDAO.getSectionForID(context, String.valueOf(sectionID));
        }

        void setSection(Section section) {
            this.section = section;
        }

        void setContext(Context context) {
            this.context = context;
        }

        public ViewGroup getTabHolder() {
            return tabHolder;
        }

        void setMainAppBar(VelriFenMainAppBar mainAppBar) {
            this.mainAppBar = mainAppBar;
        }

        /**
         * The highlight color comes from the TenantData preference, falling back to the stored app
         * tint; it must be a string Color.parseColor accepts, such as "#RRGGBB", or parseColor
         * throws.
         */
        void setTintActive() {
            SharedPreferences sharedPref = HelperUtil.appContext.getSharedPreferences(
                    "TenantData", Context.MODE_PRIVATE);
            String defaultValue = AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", context);
            String tintColor = sharedPref.getString("app_highlight_color", defaultValue);

            textView.setTextColor(Color.parseColor(tintColor));
            imageView.setColorFilter(Color.parseColor(tintColor));
        }

        /**
         * Text and icon share the inactive color resource so unselected tabs look uniform.
         */
        void setTintInactive() {
            textView.setTextColor(context.getResources().getColor(R.color.ic_tint_inactive_color));
            imageView.setColorFilter(context.getResources().getColor(R.color.ic_tint_inactive_color));
        }

        public Class<?> getScreenActivityClass() {
            return screenActivityClass;
        }

        int getHierarchyLogoID() {
            return hierarchyLogoID;
        }

        void setHierarchyLogoID(int hierarchyLogoID) {
            this.hierarchyLogoID = hierarchyLogoID;
        }

        int getHierarchyBGID() {
            return hierarchyBGID;
        }

        void setHierarchyBGID(int hierarchyBGID) {
            this.hierarchyBGID = hierarchyBGID;
        }

        void setRootView(View rootView) {
            this.rootView = rootView;
        }

        int getBGScaleType() {
            return BGScaleType;
        }

        void setBGScaleType(int BGScaleType) {
            this.BGScaleType = BGScaleType;
        }
    }
}
