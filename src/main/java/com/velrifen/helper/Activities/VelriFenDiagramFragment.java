/*
 * The fragment inflates a layout with a drawer layout, up to two side drawers and a content frame,
 * then turns a tapped room view or a room ID into a product lookup and shows the result. An empty
 * result shows a toast, and a single product goes straight to the hierarchy delegate. Several
 * products either start a product-list activity, when the portrait_mode resource is true, or fill
 * and open a side drawer. While a drawer slides, an optional slideView and the snapshot container
 * move with it, and the container fades in bitmap copies of the tapped view; closing the drawer
 * relocks it and removes those copies. setupDrawers must run before any build method, because the
 * build methods read the drawer fields it sets.
 */
package com.velrifen.helper.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.RoomDAO;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.hierarchy.list.HierarchyListAdapter;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.recyclerview.decorations.ContentItemDividerDecoration;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent;
import com.velrifen.helper.utilities.VelriFenMainAppBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VelriFenDiagramFragment extends Fragment {

    /**
     * Tag used for every Log call in this fragment.
     */
    String TAG = "SSDiagramFragment";

    //UI Elements
    public DrawerLayout drawerLayout;
    public RecyclerView leftDrawerRecycler;
    public RecyclerView rightDrawerRecycler;

    public ViewGroup contentFrame;

    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when the app bar and
     * drawer layout managers are built.
     */
    public Context mContext;

    public VelriFenMainAppBar mainAppBar;

    //Internal State
    public int drawerState;
    /**
     * NONE matches neither drawer, so a multi-product landscape build with NONE logs an error and
     * returns without opening anything.
     */
    public enum LIST_SIDE {LEFT, RIGHT, NONE}
    /**
     * Read only inside the runnable posted by setupDrawers, so it must be set before that runnable
     * runs for the drawers to be widened.
     */
    public boolean isPortraitMode = false;
    /**
     * View shifted sideways along with the sliding drawer; buildListWithTargetView replaces it on
     * every drawer build, and it may be null.
     */
    public View slideView = null;
    /**
     * Container for the bitmap snapshots; while it is null, no snapshots are made, attached, moved
     * or faded.
     */
    public RelativeLayout snapshotParentView = null;

    /**
     * Holds the text color read just before the last recolor, so resetView can put it back.
     */
    public int viewTextColor = Color.BLACK;
    /**
     * ImageViews holding bitmap copies of tapped views; addViewToSnapshots fills the list,
     * addAllSnapshotViews attaches them, and onDrawerClosed detaches and clears them.
     */
    public ArrayList<View> snapshotViews = new ArrayList<View>();

    /**
     * Used for single-product selection and for drawer row taps unless registerDelegate replaces
     * it.
     */
    private HelperUtil.HelperUtilHierarchyDelegate hierarchyDelegate = new HelperUtil.DefaultHierarchyDelegate();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mainView = inflater.inflate(R.layout.fragment_diagram, container, false);
        // Casts the host to VelriFenBaseActivity, so any other host throws ClassCastException
        // here.
        int sectionID = ((VelriFenBaseActivity) getActivity()).getSectionId();

        // Builds the app bar from the host's section ID and fragment manager.
        mainAppBar = new VelriFenMainAppBar(mContext, mainView, sectionID, getActivity().getSupportFragmentManager());


        setupDrawers(mainView);
        // Assigns contentFrame again, as setupDrawers already did, but with a FrameLayout cast.
        contentFrame = (FrameLayout) mainView.findViewById(R.id.framelayout_content);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * A null delegate makes single-product selection use the HelperUtil overload that takes no
     * delegate.
     */
    public void registerDelegate(HelperUtil.HelperUtilHierarchyDelegate hierarchyDelegate) {
        this.hierarchyDelegate = hierarchyDelegate;
    }

    public RecyclerView getLeftDrawerRecycler() {
        return leftDrawerRecycler;
    }

    public void setLeftDrawerRecycler(RecyclerView leftDrawerRecycler) {
        this.leftDrawerRecycler = leftDrawerRecycler;
    }

    public RecyclerView getRightDrawerRecycler() {
        return rightDrawerRecycler;
    }

    public void setRightDrawerRecycler(RecyclerView rightDrawerRecycler) {
        this.rightDrawerRecycler = rightDrawerRecycler;
    }

    /**
     * Each of the drawer layout and the two drawers may be absent from the layout, and each
     * missing one is skipped.
     */
    public void setupDrawers(View mainView){

        drawerLayout = (DrawerLayout) mainView.findViewById(R.id.drawer_layout);

        leftDrawerRecycler = (RecyclerView) mainView.findViewById(R.id.left_drawer);
        rightDrawerRecycler = (RecyclerView) mainView.findViewById(R.id.right_drawer);

        contentFrame = mainView.findViewById(R.id.framelayout_content);

        if(leftDrawerRecycler == null && rightDrawerRecycler == null){
            Log.w(TAG, "setupDrawers() : no drawers are defined in layout");
        }

        if(leftDrawerRecycler != null){
            leftDrawerRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        }

        if(rightDrawerRecycler != null) {
            rightDrawerRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        }

        // Without a DrawerLayout, no listener, lock mode or scrim is set.
        if(drawerLayout != null) {
            // Lock the drawer on init
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        //moved drawer
                        float direction = 1;
                        if (slideView != null) {
                            if (drawerView == rightDrawerRecycler) {
                                direction = -1;
                            }
                            slideView.setX(drawerView.getWidth() * slideOffset * direction);

                            // The snapshot container moves only when a slideView is set, keeping
                            // the copies aligned with the shifted content.
                            if (snapshotParentView != null) {
                                snapshotParentView.setX(drawerView.getWidth() * slideOffset * direction);
                            }
                        }

                        // Alpha follows the open fraction (0 when closed, 1 when fully open), so
                        // snapshots fade in with the drawer.
                        if (snapshotParentView != null) {
                            if (snapshotViews.size() > 0) {
                                //there's a snapshot of something
                                snapshotParentView.setAlpha(Math.abs(slideOffset));
                            }
                        }
                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {
                        // Relocks the drawer so that it can only be opened again through
                        // buildListWithTargetView, which unlocks it.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        if (snapshotParentView != null) {
                            if (snapshotViews.size() > 0) {
                                //there's a snapshot of something. remove it!
                                for (View v : snapshotViews) {
                                    snapshotParentView.removeView(v);
                                }
                                // Clearing the list makes the next build start with no snapshots.
                                snapshotViews.clear();
                            }
                        }
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        //changed state of drawer
                        drawerState = newState;
                    }
                });
            drawerLayout.setScrimColor(Color.argb(180, 66, 66, 66)); //semi-transparent overlay
        }

        // Posting defers the width read until after layout; before that, contentFrame.getWidth()
        // returns 0 and the drawers would get zero width.
        contentFrame.post(new Runnable() {

            @Override
            public void run(){
                if (isPortraitMode) {
                    if (leftDrawerRecycler != null) {
                        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) leftDrawerRecycler.getLayoutParams();

                        // Makes the drawer exactly as wide as the content frame, so when it is
                        // open it covers the content.
                        params.width = contentFrame.getWidth();
                        leftDrawerRecycler.setLayoutParams(params);
                    }

                    if (rightDrawerRecycler != null) {
                        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rightDrawerRecycler.getLayoutParams();

                        params.width = contentFrame.getWidth();
                        rightDrawerRecycler.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * Returns true when it closed an open drawer, telling the caller to skip its default back
     * handling; returns false when no drawer is open.
     */
    public boolean didHandleBackNav() {

        if(drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(leftDrawerRecycler) || drawerLayout.isDrawerOpen(rightDrawerRecycler)) {
                drawerLayout.closeDrawers();
                return true;
            }
        }
        return false;
    }

    /**
     * These overloads differ only in the side they choose and in passing a null slideView when
     * none is given.
     */
    public void buildListOnLeft(View target) {
        buildListOnLeft(target, null);
    }

    public void buildListOnLeft(View target, View slideView){

        buildListWithButton(target, LIST_SIDE.LEFT, slideView);
    }

    public void buildListOnRight(View target){
        buildListOnRight(target, null);
    }

    public void buildListOnRight(View target, View slideView){

        buildListWithButton(target, LIST_SIDE.RIGHT, slideView);
    }

    public void buildListWithButton(View v, LIST_SIDE listSide){
        buildListWithButton(v, listSide, null);
    }

    public void buildListWithButton(View v, LIST_SIDE listSide, View slideView){

        // The view's tag carries the room ID; an untagged view is ignored, with no analytics event
        // and no lookup.
        if(v.getTag() == null){
            return;
        }

        String roomID = v.getTag().toString();
        Log.d(TAG, "room clicked for " + roomID);
        // The touch is reported before the products are loaded, so it is counted even when the
        // room has no products.
        HomebrewAnalyticsAgent.reportRoomTouch(roomID);
        List<Product> products = RoomDAO.getProductForRoom(mContext, roomID);

        buildListWithTargetView(v, products, listSide, slideView);
    }

    /**
     * Same flow as buildListWithButton, but with no target view, so no snapshot is taken.
     */
    public void buildListWithRoomID(String roomID, LIST_SIDE listSide, View slideView){

        Log.d(TAG, "room clicked for " + roomID);
        HomebrewAnalyticsAgent.reportRoomTouch(roomID);
        List<Product> products = RoomDAO.getProductForRoom(mContext, roomID);
        buildListWithTargetView(null, products, listSide, slideView);
    }

    public void buildListWithTargetView(View v, List<Product> products, LIST_SIDE listSide, View slideView){

        VelriFenDiagramActivity mContainerActivity = (VelriFenDiagramActivity) requireActivity();
        // A section ID of 0 becomes -1 and any other value is kept; for example, 0 gives -1 and 7
        // gives 7.
        int sectionId = mContainerActivity.getSectionId() != 0 ? mContainerActivity.getSectionId() : -1;

        if(products == null || products.size() == 0) {
            Toast.makeText(mContext, "No product available", Toast.LENGTH_LONG).show();
        }
        else if(products.size() == 1){

            // A null delegate falls back to the overload without a delegate.
            if (hierarchyDelegate != null)
                HelperUtil.handleProductSelection(mContext, products.get(0), hierarchyDelegate);
            else
                HelperUtil.handleProductSelection(mContext, products.get(0));
        } else {

            // Branches on the portrait_mode resource, not the isPortraitMode field; the activity
            // gets the IDs in lookup order, because the sort happens only in the drawer branch.
            if(getResources().getBoolean(R.bool.portrait_mode)){

                startActivity(NewHierarchyActivity.newProductList(mContext, getProductIds(products)));
            } else {
                RecyclerView drawer = null;
                // Picks the drawer for the requested side; a NONE side or a missing drawer leaves
                // drawer null.
                if (listSide == LIST_SIDE.RIGHT && rightDrawerRecycler != null) {
                    drawer = rightDrawerRecycler;
                } else if (listSide == LIST_SIDE.LEFT && leftDrawerRecycler != null) {
                    drawer = leftDrawerRecycler;
                }

                if (drawer != null) {
                    // Unlocks only the chosen drawer, so the other side stays locked closed.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawer);
                } else {
                    Log.e(TAG, "buildListWithTargetView(): drawer == null ...fragment layout may not contain RecyclerView(s)");
                    return;
                }

                // Stored even when null, which stops any earlier slideView from moving on later
                // slides.
                this.slideView = slideView;
                // Snapshots are taken only for calls with a target view, and addViewToSnapshots
                // does nothing without a snapshot container.
                if (v != null) {
                    addViewToSnapshots(v);
                    addAllSnapshotViews();
                }

                HierarchyListAdapter adapter = new HierarchyListAdapter(product -> {

                    // Each row tap opens the product's hierarchy through the delegate, using the
                    // section ID computed above.
                    hierarchyDelegate.openProductHierarchy(requireContext(), product, sectionId);
                    return false;
                });

                // Sort by name
                Collections.sort(products, (product, pt1) -> product.getProductName().compareTo(pt1.getProductName()));
                adapter.setContentItems(products);

                // Removes the divider added by an earlier build, so repeated builds don't stack
                // dividers.
                if (drawer.getItemDecorationCount() > 0) {
                    drawer.removeItemDecorationAt(0);
                }

                drawer.addItemDecoration(new ContentItemDividerDecoration(requireContext(), LinearLayoutManager.VERTICAL));
                drawer.setAdapter(adapter);
                // Opening the drawer animates it, and each frame of that animation drives
                // onDrawerSlide.
                drawerLayout.openDrawer(drawer);
            }
        }
    }

    /**
     * Returns the IDs in the same order as the products.
     */
    private List<String> getProductIds(List<Product> products) {

        List<String> productIds = new ArrayList<>();
        for (Product product : products) {
            productIds.add(product.getId());
        }
        return productIds;
    }

    /**
     * Recolors the view's text to white, renders it to a bitmap, restores the old color, and
     * places an ImageView of that bitmap at the matching spot in snapshotParentView; views that
     * are neither a Button nor a TextView are captured without a color change.
     */
    private void addViewToSnapshots(View v) {

        if (snapshotParentView == null) {
            return;
        }

        String viewType = whatIsTheView(v);
        //make any changes the view needs (change a text color...etc. That way, the snapshot make
        //sense here. Of course, remember to get the new bitmap after the changes!

        View layoutView = getModifiedView(v, viewType);
        ImageView vImage = new ImageView(mContext);
        vImage.setImageBitmap(HelperUtil.getBitmapFromView(layoutView));

        //change back to normal!
        resetView(v, viewType);

        //now, find the location of where this view resides
        Point rawPoint = new Point((int) v.getX(), (int)v.getY());
        // Passes the view's position within its parent, together with the parent and the snapshot
        // container, to HelperUtil.convertPoint to get the point used to place the copy.
        Point fixedPoint = HelperUtil.convertPoint(rawPoint,(ViewGroup) v.getParent(), snapshotParentView);

        vImage.setX(fixedPoint.x);
        vImage.setY(fixedPoint.y);

        // The copy is only collected here; addAllSnapshotViews attaches it to the container.
        snapshotViews.add(vImage);
    }

    /**
     * Restores the color saved in viewTextColor by the earlier getModifiedView call; unknown types
     * are left as they are.
     */
    private void resetView(View v, String hint) {

        switch (hint){

            case "Button":
                setTextColorForButton(v, viewTextColor);
                break;
            case "TextView":
                setTextColorForTextView(v, viewTextColor);
                break;
            default:
                Log.d(TAG, "Couldn't determine View Type");
                break;
        }
    }

    /**
     * Returns the same view instance with its text recolored, not a copy, which is why resetView
     * must run afterwards.
     */
    private View getModifiedView(View v, String hint) {

        switch (hint){

            case "Button":
                //change text color, and then use it!
                v = setTextColorForButton(v, Color.WHITE);
                break;
            case "TextView":
                //change text color, and then use it!
                v = (setTextColorForTextView(v, Color.WHITE));
                break;
            default:
                Log.d(TAG, "Couldn't determine View Type");
                break;
        }
        return v;
    }

    /**
     * The cast succeeds because callers pass only views that whatIsTheView classified as "Button".
     */
    private View setTextColorForButton(@NonNull View v, int color) {

        Button btn = (Button) v;
        viewTextColor = btn.getCurrentTextColor();

        btn.setTextColor(color);
        return btn;
    }

    private View setTextColorForTextView(@NonNull  View v, int color) {
        TextView tv = (TextView) v;
        viewTextColor = tv.getCurrentTextColor();

        tv.setTextColor(color);
        return tv;
    }

    private String whatIsTheView(View v) {

        // Button is checked first because Button extends TextView; in the reverse order every
        // button would be classified as "TextView".
        if (v instanceof Button)
            return "Button";
        else if (v instanceof TextView)
            return "TextView";
        else
            return "unknown";

    }

    public void addAllSnapshotViews() {
        if (snapshotParentView == null)
            return;

        //set the parents alpha to zero
        snapshotParentView.setAlpha(0);
        //turn off any clicks on this view
        snapshotParentView.setClickable(false);

        //now, we could be coming back, or we could have multiple tabs open, so let's make
        //sure to check that this view hasn't been added to other views already
        for (View v : snapshotViews) {
            // Only unattached copies are added, because addView throws IllegalStateException for a
            // child that already has a parent.
            if (v.getParent() == null){
                //add the view.
                snapshotParentView.addView(v);
            }
        }
    }

    /**
     * Empty hooks that callers can invoke and subclasses can override.
     */
    public void onRoomClicked(View v){}
    public void onContentFileClicked(View v) {}
}
