/*
 * Binds a list of PrioritizedItem entries to credit-history rows, reusing recycled row views
 * through a view holder stored as each row's tag. getView fills icon, amount, title, formatted
 * date and completion status for a position, gives the final row its own background, and sends a
 * local "load_more" broadcast as the list nears its end so a receiver elsewhere can fetch more.
 * The list is held by reference, so changes made to it by its owner show up after the adapter is
 * notified.
 */
package com.selravo.wallet.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.items.PrioritizedItem;
import com.selravo.wallet.app.logging.DateUtils;

import java.util.List;

public class CreditHistoryAdapter extends BaseAdapter {

	private final List<PrioritizedItem> entries;
	private LayoutInflater inflater;
	private Activity activity;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public CreditHistoryAdapter(Activity activity, List<PrioritizedItem> entries) {
		this.entries = entries;
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public PrioritizedItem getEntry(int i) {
		return entries.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The item id is just the position, so ids are not stable if entries are inserted or
		// removed.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		HistoryViewHolder holder;

		// Inflates the row and looks up its children only when no recycled view is supplied; later
		// binds read the cached holder from the tag instead of calling findViewById again.
		if (view == null) {
			view = inflater.inflate(R.layout.credit_history_item, null);

			holder = new HistoryViewHolder();

			holder.logo = (ImageView) view.findViewById(R.id.history_logo);

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.priceText = (TextView) view.findViewById(R.id.price_num);
			holder.completeStatus = (TextView) view.findViewById(R.id.status_complete);
			holder.processingStatus = (TextView) view.findViewById(R.id.status_proccesing);

			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}

		PrioritizedItem entry = getEntry(position);
		holder.logo.setImageResource(entry.iconRes);
		holder.priceText.setText(String.valueOf(entry.amount));
		holder.title.setText(entry.title);
		
		holder.date.setText(DateUtils.format(entry.time, "MMM dd, yyyy"));
		// Both visibilities are set in each branch because a recycled row may still show the other
		// status from its previous entry.
		if (entry.complete) {
			holder.completeStatus.setVisibility(View.VISIBLE);
			holder.processingStatus.setVisibility(View.GONE);
		} else {
			holder.completeStatus.setVisibility(View.GONE);
			holder.processingStatus.setVisibility(View.VISIBLE);
		}
		// With 3 entries only position 2 gets the last-row drawable; the else branch is needed so
		// a recycled view that last showed the final row gets the plain list colour back.
		if ((position == getCount() - 1) || (getCount() == 1)) {
			view.setBackgroundResource(R.drawable.credit_hostory_item_last);
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.offer_list_item_bg));
		}

		// Ask for the next page when the list is close to its end
		if (position == getCount() - 5) {
			// This fires each time the fifth-from-last row is bound: with 12 entries that is
			// position 7, while a list of fewer than 5 entries never matches because getCount() -
			// 5 is negative.
			Intent intent = new Intent("load_more");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}

		return view;
	}

	private class HistoryViewHolder {
		ImageView logo;
		TextView title;
		TextView date;
		TextView priceText;
		TextView completeStatus;
		TextView processingStatus;
	}
}
