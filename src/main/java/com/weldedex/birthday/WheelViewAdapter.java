package com.weldedex.birthday;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a View for an empty item.
	 * 
	 * @param convertView
	 *            The old view to overwrite, if one is passed
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Gets wheel item View
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Lets the wheel be notified when the adapter's items change; each registered observer should
	 * later be removed with the same instance.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Pass the same instance that was given to registerDataSetObserver.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
