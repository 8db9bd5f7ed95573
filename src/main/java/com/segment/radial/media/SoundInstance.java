/*
 * Wraps libGDX audio behind the engine Sound interface: createStream backs an instance with a gdx
 * Sound played by id, and createSound backs one with a gdx Music. Every created instance is
 * registered in instances until close or releaseAll, which is how the static volume, pause and
 * resume calls reach them all. The shared playing list stops a Sound-backed instance from starting
 * again until clearPlaying empties it.
 */
package com.segment.radial.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.segment.media.audio.Sound;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class SoundInstance implements Sound {
	/**
	 * Live instances, mapped to the path names they were created with.
	 */
	private static Hashtable<Sound, String> instances;
	private static float volume;
	private static List<Sound> playing;
	private com.badlogic.gdx.audio.Sound stream;
	private Music sound;
	private long soundId;
	private boolean looping;
	private boolean paused;
	
	public static void setGlobalVolume(int percent) {
		// For 50 percent this gives 0.5f. It is stored before the loop because setVolume reads the
		// static value, and it also applies to instances created later.
		volume = (float)percent / 100.0f;
		Enumeration en = instances.keys();
		Sound sound;
		while(en.hasMoreElements()) {
			sound = (Sound)en.nextElement();
			sound.setVolume(volume);
		}
	}
	
	/**
	 * Only Music-backed instances respond; Sound-backed ones keep playing.
	 */
	public static void pauseAll() {
		Enumeration en = instances.keys();
		Sound sound;
		while(en.hasMoreElements()) {
			sound = (Sound)en.nextElement();
			sound.pause();
		}
	}
	
	public static void clearPlaying() {
		playing.clear();
	}
	
	public static void resumeAll() {
		Enumeration en = instances.keys();
		Sound sound;
		while(en.hasMoreElements()) {
			sound = (Sound)en.nextElement();
			sound.resume();
		}
	}
	
	/**
	 * Looks for the name under the internal root first. The fallback inserts stringTable[0] into
	 * the caller's builder, so path is changed, while the registry keeps the name without the
	 * prefix.
	 */
	public static Sound createStream(StringBuilder path) {
		SoundInstance sound =
				new SoundInstance();

        String name = path.toString();
        FileHandle handle =
                Gdx.files.absolute(AssetLoader.getInternalPath() + name);
        // Fall back to the bundled asset when no local copy exists
        if(!handle.exists()) {
            path.insert(0, AssetLoader.stringTable[0]);
            handle = Gdx.files.internal(path.toString());
        }
		sound.stream = Gdx.audio.newSound(handle);
		sound.setVolume(volume);
		instances.put(sound, name);
		return sound;
	}
	
	public static Sound createSound(StringBuilder path) {
		SoundInstance sound =
				new SoundInstance();
        String name = path.toString();
        FileHandle handle =
                Gdx.files.absolute(AssetLoader.getInternalPath() + name);
        if(!handle.exists()) {
            path.insert(0, AssetLoader.stringTable[0]);
            handle = Gdx.files.internal(path.toString());
        }
		sound.sound = Gdx.audio.newMusic(handle);
		sound.setVolume(volume);
		instances.put(sound, name);
		return sound;
	}
	
	// Always applies the global volume, not the given value
	@Override
	public final void setVolume(float value) {
		if(this.sound != null) {
			this.sound.setVolume(volume);
		} else {
			this.stream.setVolume(this.soundId, volume);
		}
	}
	
	@Override
	public final void setLoopCount(int loopCount) {
		// Only -1 means loop; any other count plays once. A Sound-backed instance uses the flag at
		// its next start.
		this.looping = loopCount == -1;
		if (this.sound != null) {
			this.sound.setLooping(this.looping);
		}
	}
	
	@Override
	public final boolean isPlaying() {
		// A Sound-backed instance always reports false.
		if(stream != null)
			return false;
		return this.sound.isPlaying();
	}
	
	@Override
	public final void start() {
		if(this.stream != null) {
			// Being listed means it was started since the last clearPlaying, so this call does
			// nothing.
			if(playing.contains(this)) {
				return;
			}
			playing.add(this);
			if(this.looping) {
				// The returned id is kept so that stop and setVolume act on this playback.
				this.soundId = this.stream.loop(volume);
				return;
			}
			this.soundId = this.stream.play(volume);
			return;
			}
			this.sound.play();
			}

	@Override
	public final void pause() {
		if(this.sound != null) {
			if(this.sound.isPlaying()) {
				this.sound.pause();
				this.paused = true;
			}
		}
	}

	@Override
	public final void resume() {
		if(this.sound != null
				&& this.paused) {
			this.sound.play();
			this.paused = false;
		}
	}
	
	@Override
	public final void stop() {
		if(this.stream != null) {
			stream.stop(soundId);
			return;
		}
		this.sound.stop();
		// Clearing paused keeps resumeAll from restarting music that was stopped.
		this.paused = false;
	}
	
	@Override
	public final void close() {
		if(this.stream != null) {
			this.stream.dispose();
			this.stream = null;
		} else
		{
			this.sound.dispose();
			this.sound = null;
		}
	
		// The instance stays in playing until clearPlaying.
		instances.remove(this);
	}
	
	/**
	 * Disposes every registered backend and empties the registry, leaving the instances unusable.
	 */
	public static void releaseAll() {
		SoundInstance sound;
		Enumeration en = instances.keys();
		while(en.hasMoreElements()) {
			sound = (SoundInstance)en.nextElement();
            if(sound.stream != null) {
                sound.stream.dispose();
                sound.stream = null;
			} else
				{
					sound.sound.dispose();
				sound.sound = null;
			}
		}
		
		instances.clear();
	}

	static {
		instances = new Hashtable();
		// Starts at full volume.
		volume = 1.0f;
		playing = new ArrayList();
	}

}
