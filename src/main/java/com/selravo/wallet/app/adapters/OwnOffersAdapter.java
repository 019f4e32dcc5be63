/*
 * Binds OwnOfferItem objects to offer rows showing icon, title, description, remaining count and
 * credit cost. Row views are reused when Android supplies one, but children are looked up on every
 * bind since no holder is kept. Remote icons load through the shared Universal Image Loader
 * instance with the options built once in the constructor.
 */
package com.selravo.wallet.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.items.OwnOfferItem;

import java.util.List;

public class OwnOffersAdapter extends BaseAdapter {

	private List<OwnOfferItem> offers;
	private LayoutInflater inflater;
	private Activity activity;
	private DisplayImageOptions imageOptions;

	@Override
	public Object getItem(int position) {
		return getOffer(position);
	}

	public OwnOffersAdapter(Activity activity, List<OwnOfferItem> offers) {

		this.offers = offers;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		// Icons are cached on disk only, so each bind may decode the image again but avoids
		// another download.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
					.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		
			return offers.size();
		
	}

	public OwnOfferItem getOffer(int i) {
		return offers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.offer_item, null);
		}

		OwnOfferItem offer = getOffer(position);

		ImageView logo = (ImageView) view.findViewById(R.id.app_icon);
		// Rows whose package name equals this literal show the bundled launcher icon instead of
		// loading imageUrl.
		if (offer.getPackageName().equals("com.selravo.wallet.appp")){
			logo.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(offer.imageUrl, logo, imageOptions);
		}

		TextView title = (TextView) view.findViewById(R.id.app_name);
		title.setText(offer.title);

		TextView description = (TextView) view.findViewById(R.id.desc);
		description.setText(offer.description);

		TextView countLeft = (TextView) view.findViewById(R.id.left_amount);
		// Joins the R.string.only text, the count and the R.string.left text with single spaces;
		// with countLeft 5 the middle part reads " 5 ".
		countLeft.setText(activity.getString(R.string.only) + " " + offer.countLeft
				+ " " + activity.getString(R.string.left));

		TextView amount = (TextView) view.findViewById(R.id.credit_amount);
		// A cost of 50 credits shows as "+50".
		amount.setText("+" + offer.costCredits);

		return view;
	}
}
