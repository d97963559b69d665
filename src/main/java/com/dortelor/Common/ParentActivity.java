package com.dortelor.Common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the main screen (Home).
 */
public class ParentActivity extends AppCompatActivity {
}
