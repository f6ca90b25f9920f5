/*
 * Shows a full-screen, cancelable tutorial dialog: a ViewPager of tutorial pages with a dot
 * indicator. onCreateDialog builds a title-less Dialog that fills the window over a shaded
 * background. onCreateView inflates the tutorial layout, and onViewCreated connects the pager to a
 * ShareTutorialPagerAdapter and the indicator to the pager. Both the background and the close
 * button dismiss the dialog.
 */
package com.velrifen.helper.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.velrifen.helper.R;

import me.relex.circleindicator.CircleIndicator;

public class ShareTutorialDialogFragment extends DialogFragment {

    public static final String shareTutorialShown = "shareTutorialShown";

    private RelativeLayout backgroundButton;
    private ImageButton closeButton;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;

    public static ShareTutorialDialogFragment newInstance() {
        ShareTutorialDialogFragment frag = new ShareTutorialDialogFragment();
        return frag;
    }

    public ShareTutorialDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_tutorial, container,
                false);
        getDialog().setTitle("DialogFragment Tutorial");

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCancelable(true);

        backgroundButton = (RelativeLayout)view.findViewById(R.id.background_button);
        closeButton = (ImageButton)view.findViewById(R.id.closeButton);
        viewPager = (ViewPager)view.findViewById(R.id.share_tutorial_viewpager);
        circleIndicator = (CircleIndicator)view.findViewById(R.id.share_tutorial_indicator_default);

        // The child fragment manager makes the page fragments belong to this dialog fragment, so
        // they are destroyed along with it.
        viewPager.setAdapter(new ShareTutorialPagerAdapter(getChildFragmentManager()));
        // Called after the adapter is set, so the indicator can take its page count from the
        // pager.
        circleIndicator.setViewPager(viewPager);

        // A tap on the shaded area around the content also closes the dialog, besides the back key
        // allowed by setCancelable.
        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty LinearLayout is only a starting content view. DialogFragment later installs
        // the view from onCreateView as the dialog's content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(params);

        Dialog dialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(R.color.shadeView_background);
        // MATCH_PARENT on both axes stretches the window over the whole screen, so the background
        // button covers everything outside the pager.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }
}
