package com.velrifen.helper.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrifen.helper.R;
import com.velrifen.helper.models.ApplicationAuthProvider;
import com.velrifen.helper.utilities.FontHelper;

import java.util.ArrayList;

/**
 * ListView adapter over auth providers, with a view holder cached in each row's tag.
 */
public class LoginMethodAdapter extends ArrayAdapter<ApplicationAuthProvider> {

    private ArrayList<ApplicationAuthProvider> dataSet;
    Context mContext;
    /**
     * Computed once in the constructor, so later changes to the list don't change this choice.
     */
    private boolean shouldShowIcons = false;

    private static class ViewHolder {
        TextView ssoName;
        ImageView ssoLogo;
        RelativeLayout relativeLayout;
    }

    public LoginMethodAdapter(ArrayList<ApplicationAuthProvider> data, Context context) {
        super(context, R.layout.login_method_row, data);
        this.dataSet = data;

        //Decide once for the whole data set whether provider icons are shown
        this.shouldShowIcons = ApplicationAuthProvider.shouldShowIcons(this.dataSet);
        this.mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ApplicationAuthProvider authProvider = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // Always the same view as convertView; a new one is inflated only when there is nothing to
        // reuse.
        final View result;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.login_method_row, parent, false);
            viewHolder.ssoName = (TextView) convertView.findViewById(R.id.ssoName);
            viewHolder.ssoLogo = (ImageView) convertView.findViewById(R.id.ssoLogo);
            result = convertView;

            // The tag stores the holder, so reused rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Font and colour are set on every call, so reused rows never keep a different style.
        viewHolder.ssoName.setTypeface(FontHelper.getInstance().fontBold);
        viewHolder.ssoName.setTextColor(Color.BLACK);
        viewHolder.ssoName.setText(authProvider.getReadableName());

        //Check to see whether we should show the icons or not
        if(this.shouldShowIcons) {
            viewHolder.ssoLogo.setImageBitmap(authProvider.getIcon());
            viewHolder.ssoLogo.setVisibility(View.VISIBLE);
        }
        else {
            // GONE removes the logo from layout so the name can use the space.
            viewHolder.ssoLogo.setVisibility(View.GONE);
        }

        // Return the completed view to render on screen
        return result;
    }
}
