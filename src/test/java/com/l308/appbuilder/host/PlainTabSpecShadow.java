package com.l308.appbuilder.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host part: lets the real TabHost.TabSpec run in place of Robolectric's fake one.
 */
@Implements(TabHost.TabSpec.class)
public class PlainTabSpecShadow {
}
