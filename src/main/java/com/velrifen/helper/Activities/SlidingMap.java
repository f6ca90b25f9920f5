/*
 * Shows a room map image inside a drawer layout. When a room with several products is tapped, the
 * map zooms toward that point and a side drawer lists the products. onCreate takes the image
 * resource id from the host activity's intent, and onViewCreated binds the views, loads the image
 * and installs the drawer listener. onRoomViewClicked runs the zoom-in and opens a drawer, and a
 * drawer settling closed runs setMapToDefault to zoom back out. The isMapDefault flag keeps
 * zoom-in and zoom-out alternating, and two optional listeners let the host react to drawer and
 * zoom events.
 */
package com.velrifen.helper.Activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.adapters.ProductRecyclerAdapter;
import com.velrifen.helper.dbagents.RoomDAO;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.Collections;
import java.util.List;

public class SlidingMap extends VelriFenDiagramFragment {

	protected FrameLayout slidingMapFrame;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 0 when the intent carries no such extra, so a missing id only surfaces as
		// a failed image load in setImageToView.
		mapResID = getActivity().getIntent().getIntExtra(EXTRA_MAP_RES_ID, 0);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_sliding_map, container,
				false);

	}

	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		slidingMapFrame = (FrameLayout) view
				.findViewById(R.id.frameLayout_sliding_map);

		assignViews(slidingMapFrame);
		setImageToView();
		setUpDrawer();

		// Posting defers the width reads until after the layout pass; read directly here, both
		// measured widths would still be 0.
		relative_roomHolder.post(new Runnable() {  
		    public void run() {
		        // Example: a 1080 px frame around a 900 px room holder gives (1080 - 900) / 2 = 90
		        // px on each side.
		        sideMargin=(frameLayout.getMeasuredWidth() - relative_roomHolder.getMeasuredWidth())/2;
		    }
		});

	}

	public boolean didHandleBackNav() {
		
		// Returns true so the caller skips its own back handling when a drawer was open; closing
		// the drawer in turn zooms the map back out through the slide callback.
		if (drawerLayout.isDrawerOpen(leftDrawerRecyclerView)
				|| drawerLayout.isDrawerOpen(rightDrawerRecyclerView)) {
			drawerLayout.closeDrawers();

			return true;
		}

		return false;
	}

	/**
	 * Drawable id read from the intent extra in onCreate.
	 */
	protected int mapResID;
	protected ImageView imageView_map_bg;
	protected RelativeLayout relative_room_holder;
	protected MapDrawerListener mMapDrawerListener;

	RelativeLayout relative_roomHolder;
	RelativeLayout relative_rootview;
	FrameLayout frameLayout;
	/**
	 * True while the map is unzoomed; zoomImage only acts when it is true and setMapToDefault only
	 * when it is false, so repeated calls are ignored.
	 */
	boolean isMapDefault = true;
	/**
	 * Length in milliseconds shared by every zoom and translate animation.
	 */
	long duration = 200;
	DrawerLayout drawerLayout;
	RecyclerView leftDrawerRecyclerView;
	RecyclerView rightDrawerRecyclerView;
	ProductRecyclerAdapter productRecyclerAdapter;
	ActionBarDrawerToggle drawerToggle;
	ObjectAnimator animatorZoomInX;
	ObjectAnimator animatorZoomInY;
	ObjectAnimator animatorZoomOutX;
	ObjectAnimator animatorZoomOutY;
	ObjectAnimator animatorTranslate;
	/**
	 * Last tapped point, used as the scale pivot in zoomImage.
	 */
	float pivotX, pivotY, sideMargin;

	protected MapZoomListener mMapZoomListener;

	// *************************************************************************
	// KEYS
	// *************************************************************************
	public static String EXTRA_MAP_RES_ID = "mapImageID";

	// Lets the parent activity do some work when the drawer is closed.
	public interface MapDrawerListener {
		public void onDrawerClosed();

	}

	/**
	 * Chooses which drawer lists the products and which way the zoomed map shifts.
	 */
	public enum ActionDrawer {
		LeftDrawer, RightDrawer
	}

	/**
	 * Called when a zoom-in animation starts and when a zoom-out animation ends.
	 */
	public interface MapZoomListener {
		public void onZoomInStarted();

		public void onZoomOutEnd();
	}

	private void assignViews(FrameLayout layout) {
		imageView_map_bg = (ImageView) layout
				.findViewById(R.id.imageView_map_bg);

		// Both room holder fields refer to the same view; getSlideValue and the margin calculation
		// use relative_roomHolder.
		relative_room_holder = (RelativeLayout) layout
				.findViewById(R.id.relative_room_holder);

		relative_roomHolder = (RelativeLayout) layout
				.findViewById(R.id.relative_room_holder);
		relative_rootview = (RelativeLayout) layout
				.findViewById(R.id.relative_rootview);
		frameLayout = (FrameLayout) layout.findViewById(R.id.frameLayout);
		drawerLayout = (DrawerLayout) layout.findViewById(R.id.drawerLayout);
		
		// An alpha of 0 makes the scrim fully transparent, so the map is not dimmed behind an open
		// drawer.
		drawerLayout.setScrimColor(Color.argb(0x00, 0xFF, 0xFF, 0xFF));
		leftDrawerRecyclerView = (RecyclerView) layout
				.findViewById(R.id.left_drawer_recycler);
		// Each RecyclerView needs a layout manager before an adapter set in onRoomViewClicked can
		// show rows.
		leftDrawerRecyclerView
				.setLayoutManager(new LinearLayoutManager(getActivity()));
		rightDrawerRecyclerView = (RecyclerView) layout
				.findViewById(R.id.right_drawer_recycler);
		rightDrawerRecyclerView
				.setLayoutManager(new LinearLayoutManager(getActivity()));
		imageView_map_bg = (ImageView) layout
				.findViewById(R.id.imageView_map_bg);

		setImageToView();

	}

	private void setImageToView() {
		try {
			try {
				imageView_map_bg.setImageDrawable(getResources().getDrawable(
						mapResID));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Image not found!!", 0).show();
				getActivity().onBackPressed();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Waiting for memory..!!", 0).show();
				getActivity().onBackPressed();
			}

		} catch (Throwable e) {
			throw e;
		}

	}

	private void setUpDrawer() {

		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			// Offset of the previous slide event, carried forward so the next step starts from it.
			float lastTranslate = 0.0f;
			float lastSlideOffset = 0;
			boolean ringVisible = true;
			int drawerState;

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Compares against the previous offset to tell whether the drawer is opening or
				// closing.
				boolean offsetIncrease = slideOffset > lastSlideOffset;
				boolean offsetDecrease = slideOffset < lastSlideOffset;
				lastSlideOffset = slideOffset;
				// A falling offset while settling means the drawer is closing after a release or
				// closeDrawers, so the map zooms out. The isMapDefault check makes this animate
				// only once per close.
				if (offsetDecrease && drawerState == DrawerLayout.STATE_SETTLING) {

					setMapToDefault();

				}

				float moveFactor;
				// Left drawer offsets are positive and right drawer offsets negative. For example,
				// a 300 px drawer at offset 0.5 gives 150 or -150.
				if (drawerView.equals(leftDrawerRecyclerView))
					moveFactor = (leftDrawerRecyclerView.getWidth() * slideOffset);
				else
					moveFactor = -(rightDrawerRecyclerView.getWidth() * slideOffset);

				TranslateAnimation anim = new TranslateAnimation(lastTranslate,
						moveFactor, 0.0f, 0.0f);
				anim.setDuration(0);
				anim.setFillAfter(true);
				lastTranslate = moveFactor;

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Relocking stops edge swipes from opening an empty drawer; only onRoomViewClicked
				// unlocks it again.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				 if (mMapDrawerListener != null) {
					 mMapDrawerListener.onDrawerClosed();
					}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// new newState 0 == idle 1 == dragging 2 == settling
				drawerState = newState;
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}
		};
		// Drawers start locked closed until a room with several products is clicked.
		drawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		drawerLayout.setDrawerListener(drawerToggle);

	}

	public void setMapToDefault() {
		// Sets the flag before animating, so a zoomImage call during the zoom-out can start a new
		// zoom-in at once.
		if (!isMapDefault) {
			isMapDefault = true;
			animatorZoomOutY = ObjectAnimator.ofFloat(imageView_map_bg,
					"scaleY", 1);
			animatorZoomOutX = ObjectAnimator.ofFloat(imageView_map_bg,
					"scaleX", 1);
			animatorTranslate = ObjectAnimator.ofFloat(imageView_map_bg,
					"translationX", 0);
			animatorTranslate.setDuration(duration);
			animatorZoomOutY.setDuration(duration);
			animatorZoomOutX.setDuration(duration);
			AnimatorSet set = new AnimatorSet();
			// Scale back to 1 and translation back to 0 run together, undoing both parts of
			// zoomImage.
			set.playTogether(animatorZoomOutX, animatorZoomOutY,
					animatorTranslate);
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (mMapZoomListener != null) {
						mMapZoomListener.onZoomOutEnd();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}

	}

	public void zoomImage(float x, float y, ActionDrawer drawer) {

		this.pivotX = x;
		this.pivotY = y;
		if (isMapDefault) {
			isMapDefault = false;
			// The pivot is set before scaling so the tapped point stays fixed while the image
			// doubles in size.
			imageView_map_bg.setPivotX(pivotX);
			imageView_map_bg.setPivotY(pivotY);
			animatorZoomInX = ObjectAnimator.ofFloat(imageView_map_bg, "scaleX",
					2f);
			animatorZoomInY = ObjectAnimator.ofFloat(imageView_map_bg, "scaleY",
					2f);
			if (drawer == ActionDrawer.LeftDrawer) {
				animatorTranslate = ObjectAnimator.ofFloat(imageView_map_bg,
						"translationX", getSlideValue(pivotX));
			} else {
				// The right drawer case ignores the tap position and shifts left by the drawer's
				// full measured width.
				animatorTranslate = ObjectAnimator.ofFloat(imageView_map_bg,
						"translationX", -1 * rightDrawerRecyclerView.getMeasuredWidth());
			}
			animatorTranslate.setDuration(duration);
			animatorZoomInY.setDuration(duration);
			animatorZoomInX.setDuration(duration);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(animatorZoomInX, animatorZoomInY, animatorTranslate);
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					if (mMapZoomListener != null) {
						mMapZoomListener.onZoomInStarted();
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

			set.start();
		}

	}

	// Horizontal shift of the zoomed map towards the right, scaled by how far
	// the tapped point lies left of the room holder's center.
	private float getSlideValue(float x) {

		// Example: w = 1000, root width 800, left drawer 300, x = 250 gives halfWidth 500 and
		// scale 0.5.
		float w = relative_roomHolder.getMeasuredWidth();
		float halfWidth = w / 2;
		// Scale runs from 1 at the left edge, through 0 at the center, to -1 at the right edge.
		float scale = (halfWidth - x) / halfWidth;
		// Continuing the example: 300 - (1000 - 800) / 2 = 200, times 0.5 + 0.10, gives a 120 px
		// shift.
		return ((leftDrawerRecyclerView.getMeasuredWidth() - ((w - relative_rootview
				.getMeasuredWidth()) / 2)) * (scale + 0.10f));

	}

	public void onRoomViewClicked(int roomId, float pivotX, float pivotY,
			ActionDrawer drawer) {
		List<Product> mProducts = RoomDAO.getProductForRoom(getActivity(), roomId + "");
		// With no products, only a toast is shown. With one product, it opens directly with no
		// zoom or drawer. The last branch therefore handles two or more.
		if (mProducts.size() == 0) {
			Toast.makeText(getActivity(), "No product available",
					Toast.LENGTH_LONG).show();
		} else if (mProducts.size() == 1) {
		    HelperUtil.handleProductSelection(getActivity(), mProducts
		            .get(0));
		} else if (mProducts.size() > 0) {
			zoomImage(pivotX, pivotY, drawer);
			RecyclerView MyDrawer;
			// Unlocking lets the user drag the opened drawer shut, and that drag drives the
			// zoom-out in onDrawerSlide.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			if (drawer == ActionDrawer.LeftDrawer) {
				MyDrawer = leftDrawerRecyclerView;
			} else {
				MyDrawer = rightDrawerRecyclerView;
			}

			// Sorting uses Product's natural ordering before the list goes to a new adapter.
			Collections.sort(mProducts);
			productRecyclerAdapter = new ProductRecyclerAdapter(getActivity(),
					mProducts);
			MyDrawer.setAdapter(productRecyclerAdapter);
			drawerLayout.openDrawer(MyDrawer);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels whichever of the most recently created animators exist, so none keeps running
		// once the fragment is destroyed.
		if(animatorZoomInX != null)
		{
			animatorZoomInX.cancel();
		}
		if(animatorZoomInY != null)
		{
			animatorZoomInY.cancel();
		}
		if(animatorZoomOutX != null)
		{
			animatorZoomOutX.cancel();
		}
		if(animatorZoomOutY != null)
		{
			animatorZoomOutY.cancel();
		}
		if(animatorTranslate != null)
		{
			animatorTranslate.cancel();
		}
		
	}

}
