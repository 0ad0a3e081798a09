/*
 * A plain preference row with a login icon that, when tapped, opens a store details page through
 * an ACTION_VIEW intent with a market URI.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Purchase button
 * */
public class PurchaseButton extends Preference {
	public PurchaseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PurchaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PurchaseButton(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The icon is applied each time the row view is created, before the default view is built.
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_login);

		return super.onCreateView(parent);
	}

	@Override
	protected void onClick() {
		super.onClick();

		getContext().startActivity(
				new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=org.zaldatia.kinetic")));
	}
}
