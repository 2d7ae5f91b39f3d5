package org.braravik.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.braravik.R;

/**
 * The launcher activity: the Files screen above the Logs screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
}
