package com.lornevel.movie_khmer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities that have an action bar.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
