/*
 * Builds the rows of the More list from TabIntent entries. An entry either gives a tab index into
 * the application's tab list or carries an IntentType. For tabs, a localised name selects the
 * matching IntentType's icon and name; otherwise the tab's own icon name and name are used.
 * Entries without a tab use their IntentType. getTabIntent returns the entry at a position so
 * click handling can act on it.
 */
package com.l308.appbuilder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Tab;
import com.l308.appbuilder.model.TabIntent;
import com.l308.appbuilder.utils.IntentType;

import java.util.List;

public class MoreAdapter extends ArrayAdapter<TabIntent>{

	private List<TabIntent> moreElements;

	public MoreAdapter(Context context, int textViewResourceId, List<TabIntent> moreElements) {
		super(context, textViewResourceId, moreElements);
		this.moreElements = moreElements;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View moreLineView = v;
		
		if (moreLineView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			moreLineView = vi.inflate(R.layout.more_line_layout, null);
		}

		TabIntent moreElement = moreElements.get(position);
		if (moreElement != null) {
			ImageView moreIcon 	        = (ImageView)moreLineView.findViewById(R.id.more_line_img_view);
			if (moreIcon != null){
				Drawable icon = null;
				if (moreElement.getTab()!=null){
					// getTab() may be null; when set it is used as the index of the tab in the
					// application's list.
					Tab tab = Control.getApplication().getTabs().get(moreElement.getTab());
					if (tab.hasLocalisedName()){
						icon = getContext().getResources().getDrawable(IntentType.getIntentWithLocalizedName(tab.getLocalizedName()).getMoreImageId());
					} else {
						// getIdentifier returns 0 when the package has no drawable with that name;
						// the icon then stays null and the HOME fallback applies.
						int iconId = getContext().getResources().getIdentifier(tab.getIconName(), "drawable", getContext().getPackageName());
						if (iconId != 0) icon = getContext().getResources().getDrawable(iconId);
					}
					
				} else {
					icon = getContext().getResources().getDrawable(moreElement.getIntentType().getMoreImageId());
				}
				// Example: a tab whose icon name matches no drawable ends up with the HOME tab
				// image.
				if (icon == null) icon = getContext().getResources().getDrawable(IntentType.HOME.getTabImageId());
				moreIcon.setImageDrawable(icon);
			}

			TextView moreTitle 	        = (TextView)moreLineView.findViewById(R.id.more_line_title_view);
			if(moreTitle != null) {
				String tabName;
				if (moreElement.getTab()!=null){
					Tab tab = Control.getApplication().getTabs().get(moreElement.getTab());
					tabName = tab.getName();
					// A localised name overrides the tab's own name with the string of the
					// matching IntentType.
					if (tab.hasLocalisedName())
						tabName = getContext().getResources().getString(IntentType.getIntentWithLocalizedName(tab.getLocalizedName()).getTabNameId());
					moreTitle.setText(tabName);
				} else {
					moreTitle.setText(getContext().getResources().getString(moreElement.getIntentType().getTabNameId()));
				}
				// Size comes from the feeds font, but the colour is always black.
				moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Control.getApplication().getFeedsFont().getSize());
				moreTitle.setTextColor(Color.BLACK);
			}
        }
		
		return moreLineView;
	}	
	
	public TabIntent getTabIntent(int position){
		return moreElements.get(position);
	}
	
}
