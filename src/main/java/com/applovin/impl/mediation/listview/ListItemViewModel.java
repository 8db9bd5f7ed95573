/*
 * Base model for list rows. Each row gets a ListItemType at construction, and that type gives both
 * the integer type code and the layout resource to inflate. Subclasses set the title and subtitle
 * and may override selectability, the icon and the icon color.
 */
package com.applovin.impl.mediation.listview;

import android.graphics.Color;
import android.text.SpannedString;

import com.applovin.sdk.R;

public abstract class ListItemViewModel {
    public enum ListItemType {
        SECTION(0),
        SIMPLE(1),
        DETAIL(2),
        RIGHT_DETAIL(3),

        /**
         * COUNT's value, 4, equals the number of types listed before it rather than naming a row
         * kind.
         */
        COUNT(4);

        private final int value;

        ListItemType(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    protected SpannedString title;
    protected SpannedString subtitle;
    protected ListItemType type;

    public boolean isSelectable() {
        return false;
    }

    public int getIconResId() {
        return 0;
    }

    public SpannedString getTitle() {
        return title;
    }

    public SpannedString getSubtitle() {
        return subtitle;
    }

    public final int getTypeCode() {
        // Throws NullPointerException if the constructor was given a null type.
        return type.getValue();
    }

    public int getIconColor() {
        return Color.BLACK;
    }

    public final int getLayoutResId() {
        // Any type other than SECTION, SIMPLE or DETAIL, including COUNT, falls through to the
        // right-detail layout.
        return (type == ListItemType.SECTION) ? R.layout.list_section : (type == ListItemType.SIMPLE) ? android.R.layout.simple_list_item_1 : (type == ListItemType.DETAIL) ? R.layout.list_item_detail : R.layout.list_item_right_detail; // ListItemType.RIGHT_DETAIL
    }

    public ListItemViewModel(final ListItemType type) {
        this.type = type;
    }
}
