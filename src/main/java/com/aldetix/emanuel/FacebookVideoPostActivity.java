/*
 * Declares an activity with no members of its own, inheriting all behaviour from Activity.
 */
package com.aldetix.emanuel;

import android.app.Activity;

public class FacebookVideoPostActivity extends Activity {}
