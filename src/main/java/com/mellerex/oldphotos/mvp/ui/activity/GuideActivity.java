/*
 * Shows a static guide layout; it extends AppCompatActivity directly and has no presenter,
 * listeners or analytics.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellerex.oldphotos.R;

public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

}
