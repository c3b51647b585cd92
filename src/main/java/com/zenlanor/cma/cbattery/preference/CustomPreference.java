/*
 * Preference that, after normal binding, shows the icon whose resource ID is held in the
 * superclass field mIconResId, and makes the icon view visible only when that ID is positive.
 */
package com.zenlanor.cma.cbattery.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cma.cbattery.util.ReflectUtil;

public class CustomPreference extends Preference{

	public CustomPreference(Context context) {
		super(context);
	}


	public CustomPreference(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, so no default style attribute is applied.
		this(context, attrs, 0);
	}

	public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ImageView icon = null;
		// 通过反射读取父类中保存的图标资源 ID
		int iconResId = (Integer) ReflectUtil.getFieldValue(this, "mIconResId");
		
		icon = (ImageView) view.findViewById(android.R.id.icon);
		// A layout without android.R.id.icon, or an ID of 0 or below, leaves the icon view as
		// super.onBindView set it.
		if(icon != null && iconResId > 0){
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(iconResId);
		}
	}
}
