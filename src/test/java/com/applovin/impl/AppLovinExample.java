/*
 * Drives each mediation piece in turn on Robolectric's main looper and prints what the shared
 * listener and logger receive, so its output is read rather than asserted. Work posted to the main
 * looper runs when idle advances the shadow looper's clock, so each step that posts a callback is
 * followed by an idle call before its output appears. LISTENER and LOGGER keep no state beyond
 * printing, so every section reuses them.
 */
package com.applovin.impl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.applovin.impl.mediation.ErrorReportingAdListener;
import com.applovin.impl.mediation.HiddenAdTimeoutManager;
import com.applovin.impl.mediation.MediationAdapterWrapper;
import com.applovin.impl.mediation.ads.AdNetworkConfig;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.mediation.ads.MediatedAd;
import com.applovin.impl.mediation.debugger.detail.NetworkDetailActivity;
import com.applovin.impl.mediation.listview.MediationNetwork;
import com.applovin.impl.mediation.tasks.AdFetchManager;
import com.applovin.impl.mediation.tasks.MediationAdHandle;
import com.applovin.impl.sdk.Logger;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.network.NetworkRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.R;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The AppLovin SDK's mediation pieces (com/applovin/impl), each doing the SDK's part over the stand-in in
 * stubs/com/applovin, printing what each reports. Not run by `mvn test`: `mvn -B -q test -Dtest=AppLovinExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinExample {
    /** The app's listener: every ad event and error it gets. */
    static final ErrorReportingAdListener LISTENER = new ErrorReportingAdListener() {
        // Each callback prints its arguments with a two-space indent so the report lines nest
        // under the section headings; onAdError prints the code before the message, the reverse of
        // its parameter order.
        @Override public void onAdShown(MaxAd ad) { System.out.println("  listener: ad shown " + ad); }
        @Override public void onAdError(String message, int errorCode) { System.out.println("  listener: ad error " + errorCode + " " + message); }
        @Override public void reportAdError(MaxAd ad, int errorCode, String description) { System.out.println("  listener: error of " + ad + " " + errorCode + " " + description); }
        @Override public void reportError(int errorCode, String description) { System.out.println("  listener: error " + errorCode + " " + description); }
    };

    /**
     * Both overloads print under the given tag; the three-argument one appends the throwable's
     * toString in parentheses after the message.
     */
    static final Logger LOGGER = new Logger() {
        @Override public void log(String tag, String message) { System.out.println("  " + tag + ": " + message); }
        @Override public void log(String tag, String message, Throwable error) { System.out.println("  " + tag + ": " + message + " (" + error + ")"); }
    };

    /**
     * Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
     * only what is already due, such as posts with no delay.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        System.out.println("== network detail screen");
        // setup() takes the activity through create, start and resume, so its views exist before
        // setNetwork fills them.
        NetworkDetailActivity activity = Robolectric.buildActivity(NetworkDetailActivity.class).setup().get();
        activity.setNetwork(new MediationNetwork(activity, "Example network", "2.1.0", "7.4.1")
                .addDependency("android.webkit.WebView", "the web view the network's ads play in")
                .addDependency("com.example.network.AdActivity", "the network's ad activity, not in this app"));
        // Runs posted work so the list has laid out its rows as children before they are read.
        idle(0);
        System.out.println("  title: " + activity.getTitle());
        ListView list = activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The detail view may be absent or hidden on heading rows, so it is null-checked and
            // printed only when visible.
            TextView title = list.getChildAt(i).findViewById(android.R.id.text1);
            TextView detail = list.getChildAt(i).findViewById(android.R.id.text2);
            System.out.println("  row " + i + ": " + title.getText()
                    + (detail != null && detail.getVisibility() == View.VISIBLE ? " | " + detail.getText() : ""));
        }
        // The last row is the dependency whose class this app lacks; tapping a dependency row
        // shows its description as a toast.
        list.getChildAt(list.getChildCount() - 1).performClick();
        System.out.println("  tap on the missing one, toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("== ad load (AdLoadTask)");
        new MediationAdHandle().loadAd(List.of(new AdNetworkConfig()), LISTENER);
        System.out.println("== ad fetch (AdFetchCallback)");
        new AdFetchManager(LISTENER).fetch(new NetworkRequest(), new SdkCore());

        System.out.println("== full-screen ad shown (AdShownNotifier)");
        new MaxFullscreenAdImpl(LISTENER).showAd(new MaxAd() {
            @Override public String toString() { return "the example's ad"; }
        });
        idle(0);
        System.out.println("== full-screen ad with none loaded (AdErrorNotifier)");
        // Passing null exercises showing a full-screen ad when none is loaded, so the listener's
        // error callbacks print instead of onAdShown.
        new MaxFullscreenAdImpl(LISTENER).showAd(null);
        idle(0);

        System.out.println("== banner refresh (AdRefreshTask), then 30 s");
        // idle(0) runs only the immediate posts, which is why nothing has loaded yet; the 30000 ms
        // idle then runs anything delayed by up to 30 s.
        new MaxAdViewImpl(LISTENER).refresh(new MediatedAd());
        idle(0);
        System.out.println("  (no load yet)");
        idle(30000);

        System.out.println("== hidden callback never comes (HiddenAdTimeoutTask), after 5 s");
        // The lambda is the timeout listener; idling exactly the 5000 ms given to startTimeout
        // reaches the deadline with no hidden callback in between.
        new HiddenAdTimeoutManager(LOGGER, ad -> System.out.println("  timeout listener: " + ad + " timed out"))
                .startTimeout(new MediatedAd() {
                    @Override public String toString() { return "the shown ad"; }
                }, 5000);
        idle(5000);

        System.out.println("== adapter operations (AdapterOperationRunnable)");
        MediationAdapterWrapper adapter = new MediationAdapterWrapper(LOGGER, "ExampleAdapter");
        adapter.runOperation("initialize", () -> System.out.println("  (initializing)"));
        System.out.println("  disabled: " + adapter.getDisabledReason());
        // The first operation completes, so the reason printed after it is expected null; this one
        // throws, and the reason then names the failed operation, as AdPiecesTest checks with
        // fail_loadAd.
        adapter.runOperation("loadBanner", () -> { throw new IllegalStateException("no banner view"); });
        System.out.println("  disabled: " + adapter.getDisabledReason());
    }
}
