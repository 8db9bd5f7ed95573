/*
 * Shows the details of one mediation network as a list. onCreate inflates the layout and finds the
 * ListView. setNetwork then titles the screen with the network's name and attaches a
 * DetailListAdapter whose item actions show toasts.
 */
package com.applovin.impl.mediation.debugger.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.mediation.listview.MediationNetwork;
import com.applovin.sdk.R;

public class NetworkDetailActivity
        extends Activity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mediation_debugger_detail_activity);

        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * Call this only after onCreate, because listView stays null until then.
     */
    public void setNetwork(MediationNetwork network) {
        setTitle(network.getName());

        DetailListAdapter adapter = new DetailListAdapter(network, this);
        // This activity is passed twice, once as the owning activity and once as the toast
        // Context.
        adapter.setItemActionListener(new ToastActionListener(this, this));

        listView.setAdapter(adapter);
    }
}
