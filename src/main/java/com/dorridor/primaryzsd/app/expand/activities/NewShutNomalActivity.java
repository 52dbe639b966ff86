/*
 * Shows the activity_new_shut_nomal layout on creation and holds no state, listeners or other
 * logic.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorridor.primaryzsd.R;

public class NewShutNomalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shut_nomal);
    }
}
