package com.applovin.impl.mediation.debugger.detail.model;

import android.text.SpannedString;

import com.applovin.impl.mediation.listview.ListItemViewModel;

/**
 * List row for the network detail screen. Every field is set once from a builder and never changes
 * afterwards.
 */
public final class NetworkDetailListItemViewModel
        extends ListItemViewModel {
    final String text;
    final int textColor;
    final int detailTextColor;
    final boolean clickable;

    /**
     * Reached only through NetworkDetailItemBuilder.build(). The builder's type goes to the
     * superclass, and every other value is copied unchanged.
     */
    private NetworkDetailListItemViewModel(final NetworkDetailItemBuilder builder) {
        super(builder.type);

        title = builder.spannedText;
        subtitle = builder.spannedDetailText;
        text = builder.text;
        textColor = builder.textColor;
        detailTextColor = builder.detailTextColor;
        clickable = builder.clickable;
    }

    @Override
    public final boolean isSelectable() {
        return clickable;
    }

    @Override
    public final int getIconResId() {
        return textColor;
    }

    @Override
    public final int getIconColor() {
        return detailTextColor;
    }

    @Override
    public final String toString() {
        return "NetworkDetailListItemViewModel{text=" + title + ", detailText=" + subtitle + "}";
    }

    public final String getText() {
        return text;
    }

    /**
     * Defaults are type DETAIL, not clickable and colors 0. Texts that are never set stay null
     * rather than empty.
     */
    public static final class NetworkDetailItemBuilder {
        int textColor;
        SpannedString spannedText;
        int detailTextColor;
        SpannedString spannedDetailText;
        String text;
        ListItemViewModel.ListItemType type = ListItemViewModel.ListItemType.DETAIL;
        /**
         * Clickability can only be switched on, because no setter puts it back to false.
         */
        boolean clickable = false;

        /**
         * Sets whether this item is clickable
         *
         * @return item builder
         */
        public final NetworkDetailItemBuilder setClickable() {
            this.clickable = true;
            return this;
        }

        /**
         * Sets the text color of this item
         *
         * @param textColor new text color
         * @return item builder
         */
        public final NetworkDetailItemBuilder setTextColor(final int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Sets the type of this item
         *
         * @param type new type
         * @return item builder
         */
        public final NetworkDetailItemBuilder setType(final ListItemType type) {
            this.type = type;
            return this;
        }

        /**
         * Sets the spanned text
         *
         * @param spannedText content
         * @return item builder
         */
        public final NetworkDetailItemBuilder setSpannedText(final String spannedText) {
            // Needs a non-null string. A plain String carries no spans, so the stored text has no
            // styling.
            this.spannedText = new SpannedString(spannedText);
            return this;
        }

        /**
         * Sets the detail text color
         *
         * @param detailTextColor new detail text color
         * @return item builder
         */
        public final NetworkDetailItemBuilder setDetailTextColor(final int detailTextColor) {
            this.detailTextColor = detailTextColor;
            return this;
        }

        /**
         * Sets the spanned detail text
         *
         * @param spannedDetailText content
         * @return item builder
         */
        public final NetworkDetailItemBuilder setSpannedDetailText(final String spannedDetailText) {
            this.spannedDetailText = new SpannedString(spannedDetailText);
            return this;
        }

        /**
         * Each call builds a new item from the current values, so one builder can produce several
         * items.
         */
        public final NetworkDetailListItemViewModel build() {
            return new NetworkDetailListItemViewModel(this);
        }

        /**
         * Sets the plain text
         *
         * @param text content
         * @return item builder
         */
        public final NetworkDetailItemBuilder setText(String text) {
            // Plain text is kept apart from the spanned text and is the value returned by
            // getText().
            this.text = text;
            return this;
        }
    }
}
