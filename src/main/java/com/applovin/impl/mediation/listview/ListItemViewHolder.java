/*
 * Binds a ListItemViewModel to one row's title, detail and icon views. Callers assign the public
 * view fields before calling setItem. The detail and icon views may be null for layouts that lack
 * them.
 */
package com.applovin.impl.mediation.listview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {
    public TextView titleView;
    public TextView detailView;
    public ImageView iconView;

    private ListItemViewModel item;

    public final ListItemViewModel getItem() {
        return item;
    }

    public final void setItem(final ListItemViewModel item) {
        this.item = item;

        // titleView has no null check, unlike the other two views, so every layout used with this
        // holder needs a title view.
        titleView.setText(item.getTitle());

        if (detailView != null) {
            // A null or empty subtitle sets the view to GONE, so it leaves no blank space.
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(item.getSubtitle());
            } else {
                detailView.setVisibility(View.GONE);
            }
        }

        if (iconView != null) {
            // Any id of zero or less hides the icon, which matches the base model's default of 0.
            if (item.getIconResId() > 0) {
                iconView.setImageResource(item.getIconResId());
                iconView.setColorFilter(item.getIconColor());
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }
}
