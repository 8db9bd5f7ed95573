/*
 * Section-header row that uses the SECTION type and wraps its text as the title. The subtitle
 * stays null, so a bound detail view is hidden.
 */
package com.applovin.impl.mediation.listview;

import android.text.SpannedString;

public final class SectionListItem extends ListItemViewModel {
    public SectionListItem(final String text) {
        super(ListItemType.SECTION);

        title = new SpannedString(text);
    }

    @Override
    public final String toString() {
        return "SectionListItemViewModel{text=" + title + "}";
    }
}
