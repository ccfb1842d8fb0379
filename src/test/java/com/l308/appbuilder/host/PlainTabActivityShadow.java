package com.l308.appbuilder.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Host part: lets the real TabActivity set up its TabHost.
 */
@Implements(TabActivity.class)
public class PlainTabActivityShadow extends PlainActivityGroupShadow {
}
