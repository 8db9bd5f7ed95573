/*
 * Verifies the app's signing certificate against a value read from an XML asset and reports the
 * outcome to the Entry. onCreate parses the asset, then starts a background thread running run.
 * run compares the first certificate's character form with the first parsed value and passes the
 * result to setReady. When killOnMismatch is set and the two differ, it finishes the Entry and
 * kills the process. If no value was loaded, nothing is reported.
 */
package com.segment.perigon.radial.signature;

import android.content.pm.PackageManager;
import android.os.Process;

import com.segment.perigon.radial.BaseEntryModule;
import com.segment.radial.media.AssetLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignatureChecker extends BaseEntryModule implements Runnable {

    /**
     * Static, so shared by all instances. killOnMismatch takes effect only if set before the check
     * thread reaches its comparison.
     */
    public static boolean killOnMismatch = false;
    public static boolean signatureChecked = false;

    private List<String> expectedSignatures;

    @Override
    public final void onCreate() {
        try {
            InputStream file = AssetLoader.openStreamIn(AssetLoader.stringTable[1], AssetLoader.labelTable[14]);
            expectedSignatures = parseSignatures(file);
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The thread starts even if loading failed; run's catch then absorbs the missing list, and
        // setReady is never called.
        new Thread(this).start();
    }

    @Override
    public final String getModuleName() {
        return null;
    }

    // Compares the app's first signing certificate with the expected one
    @Override
    public void run() {
        try {
            if (expectedSignatures.size() != 0) {
                String value = expectedSignatures.get(0);
                PackageManager pManager = entry.getPackageManager();
                // toCharsString gives the certificate's encoded bytes as hex characters, so the
                // expected value must use that same form for equals to match.
                boolean isSameSignature = pManager.getPackageInfo(
                        entry.getPackageName(),
                        PackageManager.GET_SIGNATURES
                ).signatures[0].toCharsString().equals(value);
                entry.setReady(isSameSignature);
                if (killOnMismatch && !isSameSignature) {
                    entry.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() { }

    @Override
    public final void onResume() { }

    @Override
    public final void onPause() { }

    @Override
    public final void onStart() { }

    @Override
    public final void onStop() { }

    @Override
    public final void onSignal(Object signal) { }

    /**
     * Collects, in document order, the text of each PackageName child element under every App
     * element below the root. Names are matched case-insensitively. Any error, such as an empty
     * element, stops parsing and returns what was collected so far, possibly nothing.
     */
    private static List<String> parseSignatures(InputStream file) {
        List<String> signatures = new ArrayList<>();
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(file);
            NodeList nList = doc.getDocumentElement().getElementsByTagName("App");
            for (int i = 0; i < nList.getLength(); i++) {
                Node child;
                Node cn = nList.item(i);
                NodeList children = ((Element) cn).getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    if ((child = children.item(j)).getNodeType() == Node.ELEMENT_NODE && "PackageName".equalsIgnoreCase(child.getNodeName()))
                        signatures.add(child.getFirstChild().getNodeValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

}
