package com.velnenor.gettoknowit.debug.apps;

import android.app.Fragment;
import android.os.Bundle;

public class FakeAppFragment extends Fragment {

    /**
     * Always throws, so showing this fragment fails in onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new RuntimeException("Stub!");
    }

}
