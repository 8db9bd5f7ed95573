/*
 * Read-only holder of a list row's title and subtitle, plus a flag that PcMoAKoBg9.Hnfz computes
 * from the title and a Context.
 */
package com.applovin.impl.mediation.listview;

import android.content.Context;

import com.applovin.impl.sdk.utils.PcMoAKoBg9;

public final class ListItemText {
    private final String title;
    private final String subtitle;
    private final boolean resolvable;

    ListItemText(final String text, final String description, final Context context) {
        this.title = text;
        this.subtitle = description;
        // Computed once at construction, so the getter returns a fixed value even if the outcome
        // of that call would later change.
        resolvable = PcMoAKoBg9.Hnfz(text, context);
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final boolean getResolvable() {
        return resolvable;
    }
}
