/*
 * Shows a full-screen dialog in one of two modes: a search box whose queries need at least two
 * characters, or a list of recently updated files that is searched as soon as the view exists.
 * Typed queries are reported to HomebrewAnalyticsAgent, and every query goes to
 * SearchActionDelegate, whose callback replaces the adapter's results and switches between the
 * list, the loading view and the no-results text. Each result is a map holding a ContentFile under
 * "object" and, in search mode, a star count under "star_count"; tapping a row opens that file
 * through ContentFileViewer.
 */
package com.velrifen.helper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.databinding.DialogSearchBinding;
import com.velrifen.helper.edittext.DefaultTextWatcher;
import com.velrifen.helper.fileviewer.ContentFileViewer;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.FontHelper;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SearchDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView; every later step reaches the views only through it.
     */
    private DialogSearchBinding binding;

    private Context mContext;
    private SearchViewAdapter adapter;
    private SearchActionDelegate searchActionDelegate;

    /**
     * Set directly by newInstance and reread from the arguments in onCreateView, so the mode
     * survives when the system recreates the fragment through its no-argument constructor.
     */
    private boolean isRecentlyUpdatedList;

    /**
     * The mode is passed in the arguments and kept in a field. It decides which headers are shown, whether the
     * search box appears, and whether relevance stars are drawn.
     */
    public static SearchDialogFragment newInstance(boolean isRecentlyUpdatedList) {
        SearchDialogFragment dialogFragment = new SearchDialogFragment();
        dialogFragment.isRecentlyUpdatedList = isRecentlyUpdatedList;
        Bundle args = new Bundle();
        args.putBoolean("isRecentlyUpdatedList", isRecentlyUpdatedList);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Inflates the binding and restores the mode; the search delegate is created only when the
     * host activity is an AppCompatActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSearchBinding.inflate(inflater, container, false);
        mContext = getContext();
        if (getArguments() != null) {
            isRecentlyUpdatedList = getArguments().getBoolean("isRecentlyUpdatedList");
        }

        // delegates
        if (requireActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) requireActivity();
            searchActionDelegate = new SearchActionDelegate(this);
        }

        return binding.getRoot();
    }

    /**
     * Runs after onCreateView, so the binding and the restored mode are ready here. It styles the
     * views, installs an empty adapter that later searches fill, and lays out the chosen mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        setCancelable(true);

        // -- Setup the fonts
        binding.title.setTypeface(FontHelper.getInstance().fontBold);
        binding.lastEdited.setTypeface(FontHelper.getInstance().fontReg);
        binding.relevance.setTypeface(FontHelper.getInstance().fontReg);
        binding.searchEdittext.setTypeface(FontHelper.getInstance().fontReg);
        binding.noResultsTextview.setTypeface(FontHelper.getInstance().fontReg);

        binding.searchEdittext.requestFocus();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchViewAdapter(getContext(), new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);

        // Setup the search sections
        if (isRecentlyUpdatedList) {
            // Recently updated mode hides the search box and the relevance header and starts a
            // search at once with a fixed term; that term bypasses searchClicked, so it is neither
            // length-checked nor reported.
            binding.relevance.setVisibility(View.GONE);
            binding.lastUpdated.setVisibility(View.VISIBLE);
            binding.searchContainer.setVisibility(View.GONE);

            // run a search.
            startSearch(getContext(), "*UPDATED*");

        } else {
            // Search mode hides the results area until the first search; startSearch makes it
            // visible.
            binding.relevance.setVisibility(View.VISIBLE);
            binding.lastUpdated.setVisibility(View.GONE);
            binding.searchContainer.setVisibility(View.VISIBLE);
            binding.resultsContainer.setVisibility(View.GONE);
        }

        // Set the tint colors
        SharedPreferences spData = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
        // The tenant highlight color wins, and the stored app tint color is only the default when
        // that preference is missing. Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB
        // and throws IllegalArgumentException on text it cannot read.
        String appHighlightColor = spData.getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", getContext()));

        binding.loading.setBackgroundColor(Color.parseColor(appHighlightColor));
        binding.resultsHeader.setBackgroundColor(Color.parseColor(appHighlightColor));
        binding.btnSearch.setBackgroundColor(Color.parseColor(appHighlightColor));

        // Set listeners
        binding.btnSearch.setOnClickListener(view1 -> searchClicked());

        // Shows the clear button only while the box holds text, so it also hides again after the
        // clear button empties the box.
        binding.searchEdittext.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.clearButton.setVisibility(View.VISIBLE);
                } else {
                    binding.clearButton.setVisibility(View.GONE);
                }
            }
        });

        // Any editor action, not just the search key, runs searchClicked; returning false leaves
        // the event unconsumed, so the keyboard's default handling still runs.
        binding.searchEdittext.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            searchClicked();
            return false;
        });

        binding.clearButton.setOnClickListener(view12 -> binding.searchEdittext.setText(""));

        // Tapping outside the panel closes the dialog; setCancelable(true) above also lets the
        // back key do so.
        binding.backgroundButton.setOnClickListener(view13 -> dismiss());

        // The keyboard is forced open only in search mode, where the box has just been given
        // focus.
        if (!isRecentlyUpdatedList) {
            // automatically show keyboard
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * Needs at least two characters, spaces included: "a " passes while "a" shows the alert. A
     * valid term is reported before the search starts.
     */
    private void searchClicked() {
        hideKeyboard();

        if (binding.searchEdittext.getText().length() >= 2) {
            saveSearchTermToLocalDB(binding.searchEdittext.getText().toString());
            startSearch(getContext(), binding.searchEdittext.getText().toString());

        } else {
            new AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setTitle(R.string.invalid_search)
                    .setMessage(getString(R.string.search_min_two_characters))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }

    }

    /**
     * Reports the term with its word count from splitting on single spaces: "red blue" gives 2,
     * "red  blue" gives 3 because the double space leaves an empty piece, and trailing spaces add
     * nothing since split drops trailing empty pieces.
     */
    private void saveSearchTermToLocalDB(String searchTerm) {
        HomebrewAnalyticsAgent.reportSearchTerm(searchTerm, String.valueOf(searchTerm.split(" ").length));
    }

    /**
     * Shows the results area with the loading view over an invisible list, then hands the term to
     * the delegate; the callback later restores either the list or the no-results text.
     */
    private void startSearch(Context context, String searchTerm) {
        binding.searchEdittext.clearFocus();

        binding.resultsContainer.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.INVISIBLE); // View.INVISIBLE does not remove the view, but makes it unviewable. Keeps layout constraints, while losing its click events
        binding.loading.setVisibility(View.VISIBLE);

        searchActionDelegate.runSearch(searchTerm, new Function1<List<? extends HashMap<String, Object>>, Unit>() {
            @Override
            public Unit invoke(List<? extends HashMap<String, Object>> results) {
                // The unchecked cast is needed because setResults takes a list of exact HashMap
                // elements; the adapter keeps this list object itself and is redrawn as a whole.
                adapter.setResults((List<HashMap<String, Object>>) results);
                adapter.notifyDataSetChanged();
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.loading.setVisibility(View.GONE);

                // The final visibility depends on the count: with no results the list just made
                // visible is hidden again and the no-results text takes its place.
                if (adapter.getItemCount() > 0) {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.noResultsTextview.setVisibility(View.GONE);

                } else {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.noResultsTextview.setVisibility(View.VISIBLE);
                }

                return null;
            }
        });
    }

    /**
     * Builds a plain title-less dialog whose window fills the screen over the shade background;
     * the LinearLayout is only a placeholder, since DialogFragment installs the view from
     * onCreateView as the dialog's content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();

        LinearLayout linearLayout = new LinearLayout(mContext);
         linearLayout.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(STYLE_NO_TITLE); /// get rid of the dialog title
        dialog.setContentView(linearLayout);
        dialog.getWindow().setBackgroundDrawableResource(com.velrifen.helper.R.color.shadeView_background);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    private void hideKeyboard() {
        binding.searchEdittext.clearFocus();
        HelperUtil.hideKeyboard(getActivity(), binding.searchEdittext);
    }

    /**
     * Holds whatever list setResults last passed in and redraws only when the caller notifies it;
     * a null list counts as empty.
     */
    class SearchViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<HashMap<String, Object>> results;
        private final Context mContext;

        SearchViewAdapter(Context context, List<HashMap<String, Object>> results) {
            this.results = results;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.list_item_search_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // flipped on the even as queue initializes at 0
            if (position % 2 == 0) {
                // Rows 0, 2, 4 get the even drawable and rows 1, 3, 5 the odd one.
                holder.itemView.setBackground(getResources().getDrawable(R.drawable.search_item_even_bg));

            } else {
                holder.itemView.setBackground(getResources().getDrawable(R.drawable.search_item_odd_bg));
            }

            // Set Text values on the views
            HashMap<String, Object> map = results.get(position);
            // Each result map must hold a ContentFile under "object"; the cast throws
            // ClassCastException for anything else.
            ContentFile contentFile = (ContentFile) map.get("object");

            holder.nameTextView.setText(contentFile.getReadableName());

            // set the short description or path, choosing file path when possible
            if (contentFile.hasLocalFile(getContext())) {
                holder.shortDescriptionTextView.setText(contentFile.getFileName());

            } else if (contentFile.hasLinkPath())  {
                holder.shortDescriptionTextView.setText(contentFile.getLinkPath());
            }

            holder.lastEditedDateTextView.setText(contentFile.getDateUpdated());
            holder.lastEditedYearTextView.setText(contentFile.getYearUpdated());

            // relevance
            // relevance is in map.get("star_count")
            holder.relevanceTextView.setText("");

            // The text was cleared just before, so a recycled row never keeps another result's
            // stars. In search mode "star_count" must hold an Integer; a count of 3 gives "KKK",
            // drawn in the icon font that ViewHolder sets on this view, and 0 leaves it empty.
            if (!isRecentlyUpdatedList) {
                int relevance = (int) map.get("star_count");
                String relevanceText = "";

                for (int i = 0; i < relevance; i++) {
                    relevanceText = relevanceText + "K";
                }

                holder.relevanceTextView.setText(relevanceText);
                holder.relevanceTextView.setVisibility(View.VISIBLE);
            }

            // In recently updated mode the relevance view is hidden, not just emptied, matching
            // the hidden relevance header.
            if (isRecentlyUpdatedList) {
                holder.relevanceTextView.setVisibility(View.GONE);
            }

            // Setup the listener
            holder.itemView.setOnClickListener(v -> {
                // Opens the file with the context captured when the adapter was built, not the
                // fragment's current one.
                ContentFileViewer.openFile(mContext, contentFile.getId(), false);
            });
        }

        @Override
        public int getItemCount() {
            return results != null ? results.size() : 0;
        }

        void setResults(List<HashMap<String, Object>> results){
            this.results = results;
        }
    }

    /**
     * Looks up the five text views once per inflated row and sets their typefaces, so binding a
     * row only changes text, backgrounds and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView shortDescriptionTextView;
        final TextView lastEditedDateTextView;
        final TextView lastEditedYearTextView;
        final TextView relevanceTextView;

        ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.search_item_name_textview);
            shortDescriptionTextView = itemView.findViewById(R.id.search_item_short_description_textview);
            lastEditedDateTextView = itemView.findViewById(R.id.search_item_last_edited_date_textview);
            lastEditedYearTextView = itemView.findViewById(R.id.search_item_last_edited_year_textview);

            relevanceTextView = itemView.findViewById(R.id.search_item_relevance_textview);

            nameTextView.setTypeface(FontHelper.getInstance().fontReg);
            shortDescriptionTextView.setTypeface(FontHelper.getInstance().fontLight);
            lastEditedDateTextView.setTypeface(FontHelper.getInstance().fontLight);
            lastEditedYearTextView.setTypeface(FontHelper.getInstance().fontLight);
            relevanceTextView.setTypeface(FontHelper.getInstance().fontIcon);
        }

    }
}
