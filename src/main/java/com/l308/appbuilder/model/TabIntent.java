/*
 * Serializable holder pairing an Intent with either a tab number or an IntentType; each
 * constructor sets only one of the two, so the other getter returns null.
 */
package com.l308.appbuilder.model;

import android.content.Intent;

import com.l308.appbuilder.utils.IntentType;

import java.io.Serializable;

public class TabIntent implements Serializable {

	private static final long serialVersionUID = -6644395402194151436L;
	private Integer tab;
	private IntentType intentType;
	private Intent intent;
	
	public TabIntent(Integer tab, Intent intent) {
		super();
		this.tab = tab;
		this.intent = intent;
	}
	
	public TabIntent(IntentType intentType, Intent intent) {
		super();
		this.intentType = intentType;
		this.intent = intent;
	}

	public Integer getTab() {
		return tab;
	}

	public Intent getIntent() {
		return intent;
	}

	public IntentType getIntentType() {
		return intentType;
	}
	
}
