package com.obsadex.frame.view.base;

import android.app.Activity;

/**
 * 框架Activity基类; the app's own bases build on it.
 */
public abstract class BaseActivity extends Activity {
}
