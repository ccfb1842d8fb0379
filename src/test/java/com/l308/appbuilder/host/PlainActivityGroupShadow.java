package com.l308.appbuilder.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: lets the real ActivityGroup answer getCurrentActivity from its activity manager.
 */
@Implements(ActivityGroup.class)
public class PlainActivityGroupShadow extends ShadowActivity {
}
