/*
 * Callback contract for taps on home-screen items and game numbers, passing context, position and
 * names.
 */
package com.app.lalbadshah.interfaces;

import android.content.Context;

public interface OnClickHomeScreenItem
{
	public void onClickHomeScreenItem(Context ctx, int position,String type);
	public void onClickOnGameNumber(Context ctx, int position,String game_name,String game_numbers);
}
