/*
 * Stand-in for the AppLovin SDK's description of one mediation network, written for this project, as the network
 * detail screen shows it: its name, its adapter and SDK versions, and the classes it needs, each a ListItemText
 * (class name, what it is, and whether it resolves in this app).
 */
package com.applovin.impl.mediation.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MediationNetwork {
    private final Context context;
    private final String name;
    private final String adapterVersion;
    private final String sdkVersion;
    private final List<ListItemText> dependencies = new ArrayList<>();

    public MediationNetwork(Context context, String name, String adapterVersion, String sdkVersion) {
        this.context = context;
        this.name = name;
        this.adapterVersion = adapterVersion;
        this.sdkVersion = sdkVersion;
    }

    public MediationNetwork addDependency(String className, String description) {
        dependencies.add(new ListItemText(className, description, context));
        return this;
    }

    public String getName() {
        return name;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public List<ListItemText> getDependencies() {
        return dependencies;
    }
}
