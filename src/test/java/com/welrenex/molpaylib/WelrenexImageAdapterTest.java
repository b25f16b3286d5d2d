/*
 * Checks that WelrenexImageAdapter gives one row per JSON entry, each showing the drawable named
 * for its imagename. It also checks that an entry without imagename yields an empty row and a
 * warning logged under the adapter's tag.
 */
package com.welrenex.molpaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.skyme.util.ResUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WelrenexImageAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private ImageView row(WelrenexImageAdapter adapter, int position) {
		// getView is called with no view to reuse and no parent; the image is found by the
		// imgChannel id, which is looked up by name.
		return adapter.getView(position, null, null).findViewById(ResUtils.getResId(context, "imgChannel", "id"));
	}

	private String drawable(ImageView image) {
		// Robolectric records the resource a drawable was built from, so the resource's entry name
		// identifies the image shown.
		return context.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachRowShowsItsChannelsImage() throws Exception {
		List<JSONObject> entries = Arrays.asList(new JSONObject("{\"imagename\":\"visa.jpg\"}"),
				new JSONObject("{\"imagename\":\"paypal.jpg\"}"));
		WelrenexImageAdapter adapter = new WelrenexImageAdapter(entries, context);

		assertEquals(2, adapter.getCount());
		assertSame(entries.get(1), adapter.getItem(1));
		// visa.jpg maps to welrenex_visa: the name gains the prefix and loses its extension.
		assertEquals("welrenex_visa", drawable(row(adapter, 0)));
		assertEquals("welrenex_paypal", drawable(row(adapter, 1)));
	}

	@Test
	public void anEntryWithoutImageNameGivesARowWithoutImageAndAWarning() {
		WelrenexImageAdapter adapter = new WelrenexImageAdapter(Arrays.asList(new JSONObject()), context);

		assertNull(row(adapter, 0).getDrawable());
		boolean warned = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelrenexImageAdapter")) {
			warned |= item.type == Log.WARN;
		}
		assertTrue(warned);
	}
}
