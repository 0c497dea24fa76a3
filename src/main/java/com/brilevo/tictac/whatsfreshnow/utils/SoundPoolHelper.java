/*
 * Extends SoundPool so that a sample plays only after its load has completed, at a volume matching
 * the music stream's current level. It also remembers the last stream it started, so that stop()
 * can halt it.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

public class SoundPoolHelper extends SoundPool {

	private int streamId;
	private AudioManager audioManager;
	/**
	 * Filled by the load-complete listener with each sample id whose load finished, whatever its
	 * status value.
	 */
	private Set<Integer> mLoaded;
	
	public SoundPoolHelper(int maxStreams, Context context) {
		this(maxStreams, AudioManager.STREAM_MUSIC, 0, context);
	}

	public SoundPoolHelper(int maxStreams, int streamType, int srcQuality, Context context) {
		super(maxStreams, streamType, srcQuality);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mLoaded = new HashSet<Integer>();
		setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool,
					int sampleId, int status) {
					mLoaded.add(sampleId);
			}
		});
	}

	public void play(int soundID) {
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: music volume 5 of a maximum 15 gives 0.333 for both channels. A call for an id
        // that has not finished loading is skipped without a sound.
        float volume = actualVolume / maxVolume;
        if (mLoaded.contains(soundID)) {
            streamId = this.play(soundID, volume, volume, 1, 0, 1f);
        }
	}

	public void stop() {
		this.stop(streamId);		
	}
}
