/*
 * Builds a debug page in code, with a checkbox that stores whether the fake transfer app is used
 * and a button that opens XperiaTransferFakeActivity. The choice is kept in the default shared
 * preferences under PREF_USE_FAKE_TRANSFER_APP, and isFakeTransferAppUsed is the public way to
 * read it back.
 */
package com.velnenor.gettoknowit.debug.apps;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * The "Fake apps" debug page: lets a tester use the fake transfer app in place of the real one,
 * and open it.
 */
public class FakeAppFragment extends Fragment {

    /** Preference that makes the Transfer content card use the fake transfer app. */
    public static final String PREF_USE_FAKE_TRANSFER_APP = "debug_use_fake_xperia_transfer";

    public static boolean isFakeTransferAppUsed(Context context) {
        // Returns false when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_USE_FAKE_TRANSFER_APP, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Final so that both anonymous listeners below can capture it.
        final Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        CheckBox useFake = new CheckBox(context);
        useFake.setText("Use fake transfer app");
        // Set before the listener is attached, so showing the stored state writes nothing back.
        useFake.setChecked(isFakeTransferAppUsed(context));
        useFake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(PREF_USE_FAKE_TRANSFER_APP, checked).apply();
            }
        });
        root.addView(useFake);

        Button open = new Button(context);
        open.setText("Open fake transfer app");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, XperiaTransferFakeActivity.class));
            }
        });
        root.addView(open);
        return root;
    }

}
