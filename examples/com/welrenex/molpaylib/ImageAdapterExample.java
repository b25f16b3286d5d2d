/*
 * Builds a WelrenexImageAdapter over four JSON entries, lets Robolectric create the rows, and maps
 * each row's drawable back to its resource name.
 */
package com.welrenex.molpaylib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fills a list with the payment channels' images from a JSON array and prints, for each row, the
 * drawable that its image shows, or none.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAdapterExample {

	@Test
	public void channels() throws Exception {
		JSONArray channels = new JSONArray(
				"[{\"imagename\":\"cimb.jpg\"},{\"imagename\":\"visa.jpg\"},{\"imagename\":\"paypal.jpg\"},{\"name\":\"cash\"}]");
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (int i = 0; i < channels.length(); i++) {
			entries.add(channels.getJSONObject(i));
		}
		Context context = RuntimeEnvironment.getApplication();
		ListView list = new ListView(context);
		list.setAdapter(new WelrenexImageAdapter(entries, context));
		// A detached ListView is never laid out, so its rows exist only after populateItems asks
		// the adapter for them.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView image = (ImageView) list.getChildAt(i);
			// The last entry has no imagename, so its row has no drawable and prints none; the
			// others print names such as welrenex_visa for visa.jpg.
			String drawable = image.getDrawable() == null ? "none"
					: context.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
			System.out.println(entries.get(i) + " -> " + drawable);
		}
	}
}
