/*
 * Supplies rows for a list of payment channel images described by JSON objects. Each row is
 * inflated from a layout found by name through ResUtils, and its image view shows a drawable whose
 * name is built from the object's "imagename" field.
 */
package com.welrenex.molpaylib;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.skyme.util.ResUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelrenexImageAdapter extends BaseAdapter {
	private final static String TAG = WelrenexImageAdapter.class.getSimpleName();
	private Context context;
	private List<JSONObject> imageList;
	private LayoutInflater inflater;
	
	
	public WelrenexImageAdapter(Collection<JSONObject> imageList, Context context){
		// The collection is copied into a new list, so later changes to the caller's collection do
		// not change the rows.
		this.imageList = new ArrayList<JSONObject>(imageList);
		this.context = context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.imageList.size();
	}

	@Override
	public Object getItem(int idx) {
		return this.imageList.get(idx);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout and view ids are looked up by name on every call, and a new row is inflated each
		// time.
		int layoutId = ResUtils.getResId(context, "payment_list", "layout");
		View rowView = inflater.inflate(layoutId, null);

		int id =  ResUtils.getResId(context, "imgChannel", "id");
		ImageView imageView = rowView.findViewById(id);
		// For example, an imagename of "fpx.jpg" gives the drawable "welrenex_fpx". A missing key is
		// logged, and the row is returned without an image.
		try {
			// Drawable name is "welrenex_" plus the image name without its ".jpg" suffix
			String drawableName = "welrenex_" + this.imageList.get(position).getString("imagename").replace(".jpg", "");
			Log.d(TAG, "dev add:"+drawableName);
			imageView.setImageResource(ResUtils.getResId(context, drawableName, "drawable"));
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
		
		return rowView;
	}
	
	

}
