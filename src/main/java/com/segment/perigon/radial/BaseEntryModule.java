/*
 * Base for modules that are attached to an Entry and driven by lifecycle calls. Subclasses
 * implement the lifecycle hooks and a name, and may override reconnect and handleCall, whose
 * defaults do nothing and return null.
 */
package com.segment.perigon.radial;

import com.segment.perigon.entry.Entry;
import com.segment.core.module.SignalListener;
import com.segment.core.module.LifecycleModule;

public abstract class BaseEntryModule extends LifecycleModule implements com.segment.base.lifecycle.Disposable, SignalListener {

    public Entry entry;

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void reconnect() { }

    public Object handleCall(Object action, Object... data) {
        return null;
    }

    public abstract void onCreate();

    @Override
    public abstract void onDestroy();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract String getModuleName();

}
