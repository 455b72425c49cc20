// Stand-in for OnekeyShare: plain replacement with only the members this app calls.
// show hands the title, text and image to Android's ACTION_SEND (through the chooser unless silent); the
// chooser reports the app chosen to ShareChosenReceiver.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class OnekeyShare {
	private String site, title, text, imagePath;
	private boolean silent;

	/** Names the app in the chooser title. */
	public void setSite(String site) {
		this.site = site;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The share sheet has no field for the site link; the text carries the app's address. */
	public void setSiteUrl(String siteUrl) {
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The share sheet has no sign-in step to disable. */
	public void disableSSOWhenAuthorize() {
	}

	/** true sends the intent straight to the default handler instead of showing the chooser. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
		if (text != null) send.putExtra(Intent.EXTRA_TEXT, text);
		if (imagePath != null) {
			try {
				// A content Uri from the media store; file Uris may not leave the app.
				String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, title, text);
				if (uri != null) {
					send.setType("image/*");
					send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
					send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			} catch (Exception e) {
				Log.w("OnekeyShare", "image left out: " + e);
			}
		}
		PendingIntent chosen = PendingIntent.getBroadcast(context, 0, new Intent(context, ShareChosenReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		Intent i = silent ? send : Intent.createChooser(send, site != null ? site : title, chosen.getIntentSender());
		if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
