package com.pt365.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/** Plays the short notification sounds (new order, dispatched, grabbed), one at a time. */
public class AudioPlayer {

	private static AudioPlayer instance;
	private MediaPlayer player;

	private AudioPlayer() {
	}

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/** Stops the sound still playing and plays uri. */
	public synchronized void play(Context context, Uri uri) {
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(context, uri);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			stop();
		}
	}

	private synchronized void stop() {
		if (player != null) {
			try {
				player.release();
			} catch (Exception ignored) {
				// already released
			}
			player = null;
		}
	}
}
