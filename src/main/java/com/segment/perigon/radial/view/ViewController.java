/*
 * Abstract module contract for controllers that attach their view to a parent group and load a URL
 * into it.
 */
package com.segment.perigon.radial.view;

import android.view.ViewGroup;

import com.segment.perigon.radial.BaseEntryModule;

public abstract class ViewController extends BaseEntryModule {
    
    public abstract void attachView(ViewGroup viewGroup);
    public abstract void loadUrl(String url);
}
