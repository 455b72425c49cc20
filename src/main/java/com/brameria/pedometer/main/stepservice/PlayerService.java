/*
 * Background music player driven only by start intents; binding returns null. onStartCommand reads
 * the url, MSG and ISSAME extras and resumes, pauses or hands the url to play. play always
 * releases the previous player before building a new one, so the single mediaPlayer field holds at
 * most one player. release clears that field on replacement, on a failed start and when the
 * service is destroyed.
 */
package com.brameria.pedometer.main.stepservice;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.brameria.pedometer.receiver.CommonReceiver;

/**
 * Plays the music file given as "url". "MSG" 0 plays, resuming when "ISSAME" names the paused
 * song; "MSG" 1 pauses the same song or switches to another. A finished song is reported with
 * broadcast 10054.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing url leaves the player as it is.
		if (intent != null && intent.getStringExtra("url") != null) {
			boolean isSame = intent.getBooleanExtra("ISSAME", false);
			// A resume request for the same song with no player left falls through to play and
			// starts the song from the beginning.
			if (intent.getIntExtra("MSG", 0) == 0 && isSame && mediaPlayer != null) {
				mediaPlayer.start();
			} else if (intent.getIntExtra("MSG", 0) == 1 && isSame) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} else {
				play(intent.getStringExtra("url"));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void play(String url) {
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(this, Uri.parse(url));
			// prepare runs synchronously, so the song starts only after preparation finishes on
			// this thread.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A player that failed to set up or prepare is released and the field cleared, so a
			// later resume finds null and replays.
			release();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Broadcast only; the player is kept until the next play or onDestroy.
		CommonReceiver.getInstance().sendBroadCast(this, 10054);
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
