/*
 * Shows the splash layout for two seconds, then opens MainActivity and finishes itself. The
 * delayed runnable checks isDestroyed, which onDestroy and a permitted back press both set.
 * Leaving early therefore stops MainActivity from being opened.
 */
package com.lornevel.movie_khmer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lornevel.movie_khmer.BaseAppCompatActivity;
import com.lornevel.movie_khmer.R;

public class SplashScreenActivity extends BaseAppCompatActivity {

    private boolean isDestroyed = false;
    /**
     * Fixed delay in milliseconds before MainActivity opens.
     */
    private final long TIME_OUT_NO_CONNECTION = 2000;
    private Handler mHandler = new Handler();
    private boolean isEnableBackPress = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splascreen);
        initialView();
        initialObject();
        setContentView();
    }

    /**
     * Back leaves the splash only while back press is enabled.
     */
    @Override
    public void onBackPressed() {
        if (isEnableBackPress) {
            super.onBackPressed();
            // Marks the splash as gone so the pending runnable does nothing when it fires.
            isDestroyed = true;
        }
    }

    private void setContentView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the field's value at the moment the runnable runs, not when it was
                    // posted.
                    openMainActivity(isDestroyed);
                } catch (Exception e) {
                }
            }
        }, TIME_OUT_NO_CONNECTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void openMainActivity(boolean isDestroyed) {
        if (isDestroyed) return;
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        this.finish();
    }

    private void initialObject() {
    }

    private void initialView() {
    }
}
