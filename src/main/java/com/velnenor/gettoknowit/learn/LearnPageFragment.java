/*
 * Renders a resource-based LearnPage from its argument bundle: inflates the common page layout,
 * adds the page's extra layout inside page_content when there is one, and fills header, title and
 * info.
 */
package com.velnenor.gettoknowit.learn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;

public class LearnPageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // LearnPagerAdapter sets the bundle before handing this fragment out; one created without
        // it fails here.
        if (arguments == null) {
            throw new IllegalArgumentException("No arguments set!");
        }
        LearnPage page = new LearnPage(arguments);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.learn_page, container, false);
        ViewGroup pageContent = (ViewGroup) rootView.findViewById(R.id.page_content);
        if (page.mCustomLayout != LearnPage.NO_RESOURCE) {
            // With attachToRoot true the extra layout is added into pageContent itself.
            inflater.inflate(page.mCustomLayout, pageContent, true);
        }
        ImageView header = (ImageView) rootView.findViewById(R.id.page_header);
        TextView title = (TextView) rootView.findViewById(R.id.page_title);
        TextView info = (TextView) rootView.findViewById(R.id.page_info);
        header.setImageResource(page.mHeader);
        title.setText(page.mTitle);
        // Pages without info text, such as the essentials camera page, hide the info view
        // entirely.
        if (page.mInfo != LearnPage.NO_RESOURCE) {
            info.setText(page.mInfo);
        } else {
            info.setVisibility(View.GONE);
        }
        return rootView;
    }
}
