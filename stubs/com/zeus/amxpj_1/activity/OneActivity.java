package com.zeus.amxpj_1.activity;

import android.app.Activity;

// Stand-in for the original app's main screen, which is not part of this project.
public class OneActivity extends Activity {
}
