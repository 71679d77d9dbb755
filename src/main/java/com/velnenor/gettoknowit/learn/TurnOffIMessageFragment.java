/*
 * Builds a learn page about turning off iMessage: a shared page layout gets the iMessage content
 * inflated into its content area, its header image, title and description are set from resources,
 * and its button opens a web page in whatever app handles the URL.
 */
package com.velnenor.gettoknowit.learn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;

public class TurnOffIMessageFragment extends Fragment {
    /**
     * Creates a new instance of this fragment.
     */
    public static TurnOffIMessageFragment newInstance() {
        return new TurnOffIMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.learn_page, container, false);
        ViewGroup pageContent = (ViewGroup) rootView.findViewById(R.id.page_content);
        // attachToRoot is true here so the content becomes a child of page_content, while the
        // outer layout is inflated unattached and returned for the fragment to add to container.
        inflater.inflate(R.layout.learn_page_basics_imessage, pageContent, true);

        ImageView pageHeader = (ImageView) rootView.findViewById(R.id.page_header);
        TextView pageTitle = (TextView) rootView.findViewById(R.id.page_title);
        TextView pageInfo = (TextView) rootView.findViewById(R.id.page_info);

        pageHeader.setImageResource(R.drawable.imessage);
        pageTitle.setText(R.string.basics_page_title_imessage);
        pageInfo.setText(R.string.basics_page_description_imessage);

        Button turnOffIMessageButton = (Button) rootView.findViewById(R.id.button);
        turnOffIMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from a string resource and opens in the app that handles
                // ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.turn_off_imessage_url))));
            }
        });

        return rootView;
    }
}
