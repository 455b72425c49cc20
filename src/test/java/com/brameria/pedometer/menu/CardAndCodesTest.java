/*
 * Drives the same menu row under two logins and checks the pictures behind it. For one user it
 * leads to a circle list whose second row first shows a default picture and then a server-drawn QR
 * image, which is decoded with ZXing and compared to an expected text. For the other user it leads
 * to a page whose two tabs swap between the Android and iOS pictures and their indicator views.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.VisitorTwoDimensionActivity;
import com.brameria.pedometer.walkcard.activity.WalkCircleCard;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CardAndCodesTest extends AppTestCase {

	@Test
	public void walkingCircleCardShowsTheCreatedCircleWithTheCodeTheScannerJoinsBy() throws Exception {
		MainActivity main = MenuTest.menuOf(login("zhangwei", "abc123", true));
		MenuTest.row(main, 2).performClick();
		WalkCircleCard card = follow(main);
		final ListView list = (ListView) card.findViewById(R.id.listview);
		// The adapter may be unset or still short right after opening, so the list is read only
		// once it holds three rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		// getView with a null convertView inflates a fresh row for position 1, the second item,
		// without it being laid out on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("晨练健步圈", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		final ImageView code = (ImageView) row.findViewById(R.id.iv_erweima);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the card the server draws, in place of the default picture
				return shadowOf(code.getDrawable()).getCreatedFromResId() != R.drawable.erweima;
			}
		});
		// The bitmap's ARGB pixels feed RGBLuminanceSource, HybridBinarizer turns them into black
		// and white, and QRCodeReader decodes them; decode throws when no code is found, which
		// fails the test.
		Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))))
				.getText();
		assertEquals("walkcircle:1", text);
	}

	@Test
	public void softwareCodesSwitchBetweenAndroidAndIos() throws Exception {
		MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		MenuTest.row(main, 2).performClick();
		VisitorTwoDimensionActivity codes = follow(main);
		ImageView image = (ImageView) codes.findViewById(R.id.iv_erweima);
		// The Android picture is the one shown before either tab is clicked.
		assertEquals(R.drawable.visitor_android, shadowOf(image.getDrawable()).getCreatedFromResId());
		codes.findViewById(R.id.state_2).performClick();
		assertEquals(R.drawable.visitor_ios, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, codes.findViewById(R.id.state_view_2).getVisibility());
		assertEquals(View.GONE, codes.findViewById(R.id.state_view_1).getVisibility());
		codes.findViewById(R.id.state_1).performClick();
		assertEquals(R.drawable.visitor_android, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, codes.findViewById(R.id.state_view_1).getVisibility());
	}
}
