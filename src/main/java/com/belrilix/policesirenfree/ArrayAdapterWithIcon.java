/*
 * Builds dialog list rows from two parallel arrays. The base ArrayAdapter inflates Android's
 * select_dialog_item row with the string at a position, and getView puts the drawable resource at
 * that same position in images to the left of the text.
 */
package com.belrilix.policesirenfree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list adapter whose rows each show their text with their icon beside it, as the tutorial
 * picker in helpMenu() uses.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
	private Integer[] images;

	public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
		super(context, android.R.layout.select_dialog_item, items);
		this.images = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) super.getView(position, convertView, parent);
		// images is indexed by the row position, so it needs at least as many entries as items, or
		// a later row throws.
		textView.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
		// Reusing the row's left padding as the icon-to-text gap keeps the spacing equal on both
		// sides of the icon.
		textView.setCompoundDrawablePadding(textView.getPaddingLeft());
		return textView;
	}
}
