/*
 * Empty abstract base that JsMediaBridge extends; it declares no members.
 */
package com.segment.perigon.radial.browser;

public abstract class JsBridgeBase {

    public JsBridgeBase() {
    }
}
