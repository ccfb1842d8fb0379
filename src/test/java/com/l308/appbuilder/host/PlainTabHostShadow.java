/*
 * Keeps TabHost's own code in place of Robolectric's ShadowViewGroup hooks. Without this shadow,
 * those hooks would replace the real constructor bodies. Each three- and four-argument constructor
 * is therefore forwarded with invokeConstructor to TabHost's own constructor, run on the same real
 * object.
 */
package com.l308.appbuilder.host;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: lets the real TabHost run in place of Robolectric's fake one. Its own constructors
 * are run again, since ShadowView's constructor would replace them.
 */
@Implements(TabHost.class)
public class PlainTabHostShadow extends ShadowViewGroup {

	@RealObject
	private TabHost realTabHost;

	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr) {
		// Runs the real three-argument constructor on this very instance, so TabHost's own field
		// setup takes effect.
		Shadow.invokeConstructor(TabHost.class, realTabHost, ClassParameter.from(Context.class, context),
				ClassParameter.from(AttributeSet.class, attrs), ClassParameter.from(int.class, defStyleAttr));
	}

	@Override
	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The four-argument hook overrides ShadowView's version in the same way and passes every
		// argument through unchanged.
		Shadow.invokeConstructor(TabHost.class, realTabHost, ClassParameter.from(Context.class, context),
				ClassParameter.from(AttributeSet.class, attrs), ClassParameter.from(int.class, defStyleAttr),
				ClassParameter.from(int.class, defStyleRes));
	}
}
