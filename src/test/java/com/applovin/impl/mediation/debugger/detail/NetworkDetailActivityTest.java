/*
 * Checks that the network detail screen lists a network's info, adapter and SDK versions and its
 * dependencies as rows, marks a present class found and an absent one missing, and toasts a
 * dependency's description when its row is tapped.
 */
package com.applovin.impl.mediation.debugger.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.applovin.impl.mediation.listview.MediationNetwork;
import com.applovin.sdk.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetailActivityTest {

    /**
     * Returns null when the row lacks the view or hides it, so heading rows read as "null" in the
     * joined strings.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    @Test
    public void showsTheNetworksRowsAndToastsADependency() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDetailActivity.class);
        NetworkDetailActivity activity = Robolectric.buildActivity(NetworkDetailActivity.class, intent).setup().get();
        activity.setNetwork(new MediationNetwork(activity, "Test network", "1.2", "3.4")
                .addDependency("android.app.Activity", "the activity class")
                .addDependency("com.example.Missing", "a class this app lacks"));
        // Runs the posted work so the list lays out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Test network", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, android.R.id.text1) + "|" + text(row, android.R.id.text2));
        }
        // Six rows: two headings with no detail, the versions from the constructor's third and
        // fourth arguments, then one row per dependency in the order added.
        assertEquals(List.of("Info|null", "Adapter|1.2", "SDK|3.4", "Dependencies|null",
                "android.app.Activity|found", "com.example.Missing|missing"), rows);

        // Index 5 is the missing dependency's row; its tap toasts the description passed to
        // addDependency.
        list.getChildAt(5).performClick();
        assertEquals("a class this app lacks", ShadowToast.getTextOfLatestToast());
    }
}
