/*
 * Callback contract for a tapped navigation item, identified by its position.
 */
package com.app.lalbadshah.interfaces;

import android.content.Context;

public interface OnClickNavigation
{
	public void onClickNavigationItem(Context ctx,int position);
}
