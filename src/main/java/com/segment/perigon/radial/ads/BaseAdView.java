/*
 * Abstract base for ad views: subclasses supply loading, naming and teardown through the abstract
 * methods, and attach hands each view its controller and container. The constructor fills the
 * three shared static labels from Multiplicator once.
 */
package com.segment.perigon.radial.ads;

import android.view.ViewGroup;

import com.segment.base.lifecycle.Disposable;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;

import java.util.Properties;

public abstract class BaseAdView implements Disposable {
    public static String labelOne, labelTwo, labelThree;
    private AdController host;
    private ViewGroup container;
    public BaseAdView() {
        // labelOne doubles as the flag, since all three labels are set together on the first
        // construction.
        if (labelOne == null) {
            labelOne = Multiplicator.lines[39];
            labelTwo = Multiplicator.lines[40];
            labelThree = Multiplicator.lines[41];
        }
    }
    public abstract void initialize(Entry ent, Properties props);
    public abstract boolean isLoaded();
    public abstract String getTag();
    public abstract String getName();
    public abstract void destroy();
    public void attach(AdController ctrl, ViewGroup container) {
        host = ctrl;
        this.container = container;
    }
}
