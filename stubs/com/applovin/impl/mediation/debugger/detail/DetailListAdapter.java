/*
 * Stand-in for the AppLovin SDK's list adapter of the network detail screen, written for this project: a
 * BaseAdapter over the network's rows, an "Info" section with its adapter and SDK versions and a "Dependencies"
 * section with one row per class it needs ("found" or "missing"). Each row is inflated from its model's layout and
 * bound by a ListItemViewHolder (title in android:id/text1, detail in text2, icon in icon). A tap on a dependency
 * row tells the ItemActionListener to show what that class is.
 */
package com.applovin.impl.mediation.debugger.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.applovin.impl.mediation.debugger.detail.model.NetworkDetailListItemViewModel;
import com.applovin.impl.mediation.listview.ListItemText;
import com.applovin.impl.mediation.listview.ListItemViewHolder;
import com.applovin.impl.mediation.listview.ListItemViewModel;
import com.applovin.impl.mediation.listview.MediationNetwork;
import com.applovin.impl.mediation.listview.SectionListItem;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    public interface ItemActionListener {
        void showToast(String text);
    }

    private final Context context;
    private final List<ListItemViewModel> items = new ArrayList<>();
    private ItemActionListener itemActionListener;

    public DetailListAdapter(MediationNetwork network, Context context) {
        this.context = context;
        items.add(new SectionListItem("Info"));
        items.add(new NetworkDetailListItemViewModel.NetworkDetailItemBuilder().setSpannedText("Adapter")
                .setSpannedDetailText(network.getAdapterVersion()).build());
        items.add(new NetworkDetailListItemViewModel.NetworkDetailItemBuilder().setSpannedText("SDK")
                .setSpannedDetailText(network.getSdkVersion()).build());
        items.add(new SectionListItem("Dependencies"));
        for (ListItemText dependency : network.getDependencies()) {
            items.add(new NetworkDetailListItemViewModel.NetworkDetailItemBuilder()
                    .setType(ListItemViewModel.ListItemType.RIGHT_DETAIL).setClickable()
                    .setSpannedText(dependency.getTitle())
                    .setSpannedDetailText(dependency.getResolvable() ? "found" : "missing")
                    .setText(dependency.getSubtitle()).build());
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItemViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ListItemViewModel.ListItemType.COUNT.getValue();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTypeCode();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ListItemViewModel item = items.get(position);
        if (row == null) {
            row = LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false);
            ListItemViewHolder holder = new ListItemViewHolder();
            holder.titleView = row.findViewById(android.R.id.text1);
            holder.detailView = row.findViewById(android.R.id.text2);
            holder.iconView = row.findViewById(android.R.id.icon);
            row.setTag(holder);
        }
        ((ListItemViewHolder) row.getTag()).setItem(item);
        if (item.isSelectable()) {
            String text = ((NetworkDetailListItemViewModel) item).getText();
            row.setOnClickListener(v -> {
                if (itemActionListener != null) {
                    itemActionListener.showToast(text);
                }
            });
        }
        return row;
    }
}
