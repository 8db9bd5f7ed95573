package com.segment.parallel.archive;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.debug.DebugFlags;
import com.segment.radial.entry.Application;
import com.segment.radial.media.RecordStorage;
import com.segment.ui.serial.InputReadable;
import com.segment.ui.serial.OutputWritable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base for a persisted record. Construction registers it with the engine and at once loads it or
 * saves it.
 */
public abstract class RecordStore implements OutputWritable, InputReadable, Disposable {
	protected GameEngine manager;
	protected Application application;
	
	public RecordStore() {
		manager = PlatformBridge.getInstance();
        application = manager.getApplication();
        manager.addArchiveListener(this);
        
		// This runs the overridable readFields, writeTo and getArchiveName from the base
		// constructor, before subclass field initializers run. Those methods must not rely on
		// subclass fields.
		initialize();
	}

	/**
	 * Loads the stored record, or writes the current state if none could be loaded.
	 */
    public void initialize() {
    	// Both a missing record and a failed read lead to save(), which replaces the stored record
    	// with the current state.
    	if(!tryLoad()) {
    		save();
    	}
    	
	}

	public final void save() {
		// This is outside the try, so after dispose() it throws instead of being caught.
		short id = manager.getGameArchiveRecordID();
		try {
			ByteArrayOutputStream oStream1 = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(oStream1);
			writeTo(os);
			// DataOutputStream writes straight into the byte array stream, so the bytes are
			// complete here without a flush.
			byte[] store = oStream1.toByteArray();
			
			RecordStorage.init(getArchiveName());
			RecordStorage.save(id, store, store.length);
			
			os.close();
			oStream1.close();
			
			if(DebugFlags.enabled) {
				StringBuilder sb = new StringBuilder();
				sb.append(id).append(getArchiveName());
				Application.writeFile("/record/", sb.toString(), store);
				sb.delete(0, sb.length());
			}
		} catch (Exception e) {
			// Failures are only printed, and callers get no sign that saving failed.
			e.printStackTrace();
		}
	}	
	
	/**
	 * Reads the stored record; in debug mode falls back to the copy under /record/.
	 */
	public boolean tryLoad() {
		boolean done = false;
		short id = manager.getGameArchiveRecordID();
		try {
			RecordStorage.init(getArchiveName());
			byte[] store = RecordStorage.load(id);
			if(store == null) {
				// This fallback runs only in debug mode. It reads the same name save() writes: the
				// id followed by the archive name.
				if(DebugFlags.enabled)
					store = application.readFile("/record/", id+getArchiveName());
					
				if(store == null) return done;
			}
			
			ByteArrayInputStream bis = new ByteArrayInputStream(store);
			DataInputStream is = new DataInputStream(bis);
			readFields(is);
			is.close();
			bis.close();
			
			// Reached only when readFields returns without throwing.
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return done;
	}

	protected abstract String getArchiveName();

	@Override
	public void dispose() {
		manager = null;
		application = null;
	}
}
