/*
 * Plain Activity subclass that adds only an empty constructor.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;

public class BaseActivity extends Activity {
    public BaseActivity() {
    }
}
