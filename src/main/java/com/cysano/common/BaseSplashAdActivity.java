/*
 * Abstract FragmentActivity base that adds no members of its own.
 */
package com.cysano.common;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseSplashAdActivity extends FragmentActivity {
}
