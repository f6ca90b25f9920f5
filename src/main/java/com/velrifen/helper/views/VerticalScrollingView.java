/*
 * A vertically scrolling picker. A RecyclerView lists the items with blank padding rows at each
 * end, and a LinearSnapHelper snaps rows into place. A selector bar marks the highlighted row, and
 * an ImageView beside it shows the image of the item under the selector. init reads styled
 * attributes, places the image, selector and list to the left or right, and installs a tap
 * hit-test on the image. While the list is dragged or settles, the selector is drawn as an
 * outline; when scrolling stops, scrollDidEnd recomputes the highlighted adapter position and
 * rebinds the old and new rows. Taps on the image, or clicks on the highlighted row, are reported
 * through VerticalScrollingViewListener.
 */
package com.velrifen.helper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.velrifen.helper.R;
import com.velrifen.helper.models.VerticalScrollingData;
import com.velrifen.helper.utilities.FontHelper;

import java.util.List;

public class VerticalScrollingView extends RelativeLayout {

    private final String TAG = "VerticalScrollingView";

    private DataAdapter adapter;
    private List<VerticalScrollingData> items;
    private RecyclerView recyclerView;
    private View selectorView;
    private ImageView imageView;
    /**
     * When null, taps on the image and on the highlighted row do nothing, and onScrolled leaves
     * the image unchanged.
     */
    private VerticalScrollingViewListener verticalScrollingViewListener;

    private Context mContext;
    /**
     * Set once in init from attributes and read by the adapter at bind time; imageViewWidth stays
     * 0 until the runnable posted by the first setItems call reads the image's laid-out width.
     */
    private int mainColor, accentColor, textGravity, viewGravity, textSize, imageViewWidth;
    private Typeface typeface;
    private GestureDetector gestureDetector;

    /**
     * height of the cells.
     * This may be calculated from the height of layout
     */
    private int itemHeight = 0;

    /**
     * number of elements added to the top and bottom,
     * could be used to display number of lines than 1
     */
    private int offset = 2;

    /**
     * Holds the position highlighed.
     * Default is set to start at the third row.
     */
    private int highlightedPosition = 2;

    /**
     * Holds the previous position highlighed.We have to reset this position in
     * the adapter to the main color
     */
    private int lastHighlightedPosition = 2;

    public VerticalScrollingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public VerticalScrollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public VerticalScrollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        mContext = context;

        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below find the recycler, selector and image.
        LayoutInflater.from(getContext()).inflate(R.layout.vertical_scrolling_view, this);

        // The TypedArray is read throughout init and stays open until the recycle call near the
        // end.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VerticalScrollingView,
                defStyle, 0);

        recyclerView = (RecyclerView) findViewById(R.id.vertical_scrolling_recycler_view);


        // SingleTapConfirm makes onTouchEvent report a completed single tap, so the listener below
        // can tell taps apart from drags.
        gestureDetector = new GestureDetector(context, new SingleTapConfirm());

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false for every other event leaves scrolling and flinging to the
                // RecyclerView; a completed tap is consumed whether or not it lands on the image.
                if (gestureDetector.onTouchEvent(event)) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    int[] imageLocation = new int[2];
                    int[] recyclerLocation = new int[2];
                    imageView.getLocationOnScreen(imageLocation);
                    recyclerView.getLocationOnScreen(recyclerLocation);
                    // For example, an image at screen point (300, 500) inside a recycler at (0,
                    // 420) gives left 300 and top 80.
                    int left = imageLocation[0] - recyclerLocation[0];
                    int top = imageLocation[1] - recyclerLocation[1];

                    Rect rect = new Rect();
                    // The image's bounds are moved into recycler coordinates, because x and y are
                    // relative to the recycler view.
                    rect.set(left, top, left + imageView.getWidth(), top + imageView.getHeight());
                    if (rect.contains(x, y) && verticalScrollingViewListener != null) {
                        verticalScrollingViewListener.itemSelected(VerticalScrollingView.this, imageView);
                    }
                    return true;
                } else {
                    return false;
                }

            }

        });

        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);


        selectorView = findViewById(R.id.vertical_scrolling_selector_view);
        imageView = (ImageView) findViewById(R.id.vertical_scrolling_image_view);
        imageView.setEnabled(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams recyclerViewLayoutParams, imageParams, selectorParams;
        // Both default to 1, so without attributes the text is left-aligned and the image and list
        // sit on the left.
        int alignment = a.getInt(R.styleable.VerticalScrollingView_textGravity, 1);
        int gravity = a.getInt(R.styleable.VerticalScrollingView_gravity, 1);

        // Defaults given to getDimensionPixelSize are raw pixels, not dp, so textSize falls back
        // to 20 px and itemHeight to 60 px.
        textSize = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_textSize, 20);
        itemHeight = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_itemHeight, 60);

        String font = a.getString(R.styleable.VerticalScrollingView_textFont);
        int style = a.getInt(R.styleable.VerticalScrollingView_textStyle, Typeface.NORMAL);

        // A named font is created with the textStyle attribute; otherwise the bold typeface from
        // FontHelper's shared instance is used and textStyle is ignored.
        if (font != null) {
            typeface = Typeface.create(font, style);
        } else {
            FontHelper fontHelper = FontHelper.getInstance();
            typeface = fontHelper.fontBold;
        }

        // -1 means the attribute is absent, so the selector keeps the width from the inflated
        // layout.
        int selectorWidth = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_selectorWidth, -1);

        imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        selectorParams = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
        recyclerViewLayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        // The image is square, sized from the imageSize attribute or 200 px.
        imageParams.height = imageParams.width = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_imageSize, 200);

        // gravity 0 is right
        if (gravity != 0) {
            viewGravity = Gravity.LEFT;

            // Left layout: the selector starts at the image's centre, e.g. a 200 px image gives
            // leftMargin 100.
            selectorParams.leftMargin = imageParams.width / 2;
            selectorParams.rightMargin = 10;

            imageParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            recyclerViewLayoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            viewGravity = Gravity.RIGHT;

            imageParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            imageParams.rightMargin = 40;

            // Right layout: the image is inset 40 px, so the selector ends at its centre, 200 / 2
            // + 40 = 140 px from the right edge.
            selectorParams.rightMargin = imageParams.width / 2 + imageParams.rightMargin;
            selectorParams.leftMargin = 10;

            recyclerViewLayoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        // alignment 0 is right
        if (alignment != 0) {
            // A value of 1 gives left text; any value other than 0 or 1 gives centred text.
            if (alignment != 1) {
                textGravity = android.view.Gravity.CENTER;
            } else {
                textGravity = android.view.Gravity.LEFT;
            }
        } else {
            textGravity = android.view.Gravity.RIGHT;
        }



        recyclerViewLayoutParams.height = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_recyclerViewHeight, 180);

        int selectorMarginTop = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_selectorMarginTop, 0);
        int selectorMarginBottom = a.getDimensionPixelSize(R.styleable.VerticalScrollingView_selectorMarginBottom, 0);

        // The selector is one itemHeight tall, and getHighlightedPosition divides the scroll
        // offset by the same itemHeight, so both rely on it equalling the real row height of the
        // list item layout.
        selectorParams.height = itemHeight;

        selectorParams.topMargin = selectorMarginTop;
        selectorParams.bottomMargin = selectorMarginBottom;

        if (selectorWidth != -1) {
            selectorParams.width = selectorWidth;
        }

        imageView.setLayoutParams(imageParams);
        selectorView.setLayoutParams(selectorParams);
        recyclerView.setLayoutParams(recyclerViewLayoutParams);

        mainColor = a.getColor(R.styleable.VerticalScrollingView_mainColor, ContextCompat.getColor(getContext(), R.color.app_highlight_color));
        accentColor = a.getColor(R.styleable.VerticalScrollingView_accentColor, Color.WHITE);


        GradientDrawable enabledGD = new GradientDrawable();
        enabledGD.setShape(GradientDrawable.RECTANGLE);
        enabledGD.setColor(mainColor);

        GradientDrawable selectedGD = new GradientDrawable();
        selectedGD.setShape(GradientDrawable.RECTANGLE);
        selectedGD.setStroke(10, mainColor);


        // StateListDrawable uses the first entry whose state matches, so an enabled selector is
        // always filled with mainColor; the 10 px outline shows only while scrolling has it
        // disabled and selected.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedGD);
        selectorView.setBackgroundDrawable(stateListDrawable);
        a.recycle();

        setupRecyclerView();
    }


    private void scrollDidEnd() {
        scrollDidEnd(0);
    }

    /**
     * A position above 0 is taken as the caller's adapter position; 0 or less recomputes it from
     * the scroll offset. The selector is re-enabled before rows are rebound, because
     * onBindViewHolder accents the highlighted row only while the selector is enabled.
     */
    private void scrollDidEnd(int position) {
        selectorView.setEnabled(true);
        selectorView.setSelected(false);

        if (position > 0) {
            highlightedPosition = position;
        } else {
            highlightedPosition = getHighlightedPosition();
        }

        // The old row is rebound before lastHighlightedPosition is overwritten, so it returns to
        // mainColor; e.g. moving from 4 to 6 rebinds rows 4 and 6.
        if (lastHighlightedPosition != highlightedPosition) {
            recyclerView.getAdapter().notifyItemChanged(lastHighlightedPosition);
            lastHighlightedPosition = highlightedPosition;
        }

        // Rebound even when unchanged, because the row was drawn in mainColor while the selector
        // was disabled during the scroll.
        recyclerView.getAdapter().notifyItemChanged(highlightedPosition);
    }

    /**
     * Returns an adapter position from offset up to items.size() + offset - 1. So position - offset
     * is always a valid index into items. Worked example: a scroll offset of 240px with itemHeight 60
     * and 10 items gives 240 / 60 + 2 = 6, then min(6, 11) = 6. A scroll offset of 0 gives
     * max(2, 0) = 2. The division is integer division, so Math.round has no fraction to round.
     */
    private int getHighlightedPosition() {
        Log.d(TAG, "offset: " + recyclerView.computeVerticalScrollOffset());

        Log.d(TAG, "itemHeight: " + itemHeight);

        Log.d(TAG, "offset/itemHeight: " + recyclerView.computeVerticalScrollOffset() / itemHeight);

        double wholeNumber;

        if (recyclerView.computeVerticalScrollOffset() == 0) {
            wholeNumber = 0;
        } else {
            wholeNumber = recyclerView.computeVerticalScrollOffset() / itemHeight + offset;
        }

        int position = Math.max(offset, Math.min((int) Math.round(wholeNumber), items.size() + offset - 1));
        Log.d(TAG, "Current wholeNumber: " + wholeNumber + " = highlighted position: " + position);

        return position;
    }

    private void setupRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Once the list comes to rest, the highlight is recomputed from the final
                        // scroll offset.
                        scrollDidEnd();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Disabling the selector switches it to the outline drawable and stops
                        // onBindViewHolder from accenting any row.
                        selectorView.setEnabled(false);
                        selectorView.setSelected(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        selectorView.setEnabled(false);
                        selectorView.setSelected(true);
                        // Rebinding the row at the current computed position drops its accent
                        // colour, since the selector is now disabled.
                        recyclerView.getAdapter().notifyItemChanged(getHighlightedPosition());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The image follows the scroll only while a listener is set. position - offset
                // maps the adapter position back to an item index, e.g. adapter position 6 gives
                // items.get(4). The tag carries that item's room id as a string.
                if (verticalScrollingViewListener != null) {
                    int position = getHighlightedPosition();
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), items.get(position - offset).getImageId()));
                    imageView.setTag(String.valueOf(items.get(position - offset).getRoomId()));
                }
            }
        });
    }

    public void resetPosition() {
        resetPosition(0);
    }

    public void resetPosition(int position) {
        // Without a positive position, the list scrolls to adapter position items.size() / 2, but
        // never below 2; e.g. 10 items give 5 and 3 items give max(2, 1) = 2. The division is
        // integer, so Math.round changes nothing. Posting runs the scroll later on the UI message
        // queue.
        final int thePosition = position > 0 ? position : Math.max(2, Math.round(items.size() / 2));
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(thePosition);
            }
        });
    }

    /**
     * Spaces items horizontally: the first item gets startOffset on its left, every later item
     * gets position * itemOffset on its left, and all items get itemOffset on their right; e.g.
     * itemOffset 10 gives position 3 a left inset of 30.
     */
    public class HorizontalContentItemDecoration extends RecyclerView.ItemDecoration {

        private int startOffset = 10;
        private int itemOffset = 10;

        public HorizontalContentItemDecoration(int startOffset, int itemOffset) {
            this.startOffset = startOffset;
            this.itemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            switch (parent.getChildAdapterPosition(view)) {
                case 0:
                    outRect.set(startOffset, 0, itemOffset, 0);
                    break;
                default:
                    outRect.set((parent.getChildAdapterPosition(view)) * itemOffset, 0, itemOffset, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }

    /**
     * The first call builds the adapter and a vertical LinearLayoutManager; later calls only swap
     * the adapter's list and rebind. The same list instance is shared by this view and the
     * adapter, so getHighlightedPosition and onBindViewHolder see the same size.
     */
    public void setItems(List items) {
        this.items = items;

        if (adapter == null) {
            adapter = new DataAdapter(items);


            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

            // The image has no width until it is laid out, so its width is read in a posted
            // runnable. All rows are then rebound with the real text margins, and the list scrolls
            // to its default position.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageViewWidth = imageView.getWidth();
                    adapter.notifyDataSetChanged();

                    resetPosition();
                }
            });

        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    public void setVerticalScrollingViewListener(VerticalScrollingViewListener verticalScrollingViewListener) {
        this.verticalScrollingViewListener = verticalScrollingViewListener;
    }

    public interface VerticalScrollingViewListener {
        public void itemSelected(VerticalScrollingView view, View imageView);
    }

    /**
     * Adapter positions run from 0 to items.size() + 2 * offset - 1. The first and last offset
     * positions are blank padding rows, which let the first and last items scroll under the
     * selector.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        private List<VerticalScrollingData> items;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.text_view);
                // Gravity is set again on every bind, so this value only matters before the first
                // bind.
                textView.setGravity(textGravity);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // only the highlighted row triggers a selection
                int position = getAdapterPosition();
                // The click position is compared in adapter coordinates, padding rows included.
                // During a scroll it is compared against the last settled position, since
                // highlightedPosition changes only in scrollDidEnd.
                if (verticalScrollingViewListener != null && position == highlightedPosition) {
                    verticalScrollingViewListener.itemSelected(VerticalScrollingView.this, imageView);
                }
            }
        }

        public DataAdapter(List<VerticalScrollingData> items) {
            this.items = items;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_scrolling_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions below offset, or at items.size() + offset and above, are padding rows;
            // with offset 2 and 5 items, rows 0, 1, 7 and 8 are blank and rows 2 to 6 show items 0
            // to 4.
            if (position > offset - 1 && position < items.size() + offset) {
                VerticalScrollingData item = items.get(position - offset);


                // The row shows whatever VerticalScrollingData's toString returns.
                holder.textView.setText(item.toString());
                holder.textView.setTypeface(typeface);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.textView.setGravity(textGravity);

                LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();

                // The text is pushed clear of the image on the image's side by its laid-out width,
                // plus 10 px on the left or 40 px on the right, the latter matching the image's
                // inset from init.
                if (viewGravity == Gravity.LEFT) {
                    textViewLayoutParams.leftMargin = imageViewWidth + 10;
                    textViewLayoutParams.rightMargin = 0;
                } else if (viewGravity == Gravity.RIGHT) {
                    textViewLayoutParams.leftMargin = 0;
                    textViewLayoutParams.rightMargin = imageViewWidth + 40;
                }

                holder.textView.setLayoutParams(textViewLayoutParams);

                if (selectorView.isEnabled() && position == highlightedPosition) {
                    holder.textView.setTextColor(accentColor);
                } else {
                    holder.textView.setTextColor(mainColor);
                }
            } else {
                // Padding rows are cleared because a recycled holder may still carry an item's
                // text and accent colour.
                holder.textView.setText("");
                holder.textView.setTextColor(mainColor);
            }
        }

        @Override
        public int getItemCount() {
            // With the default offset of 2 this adds two blank rows at each end, so an empty list
            // still yields 4 rows.
            return items.size() + (offset * 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

    }
}
