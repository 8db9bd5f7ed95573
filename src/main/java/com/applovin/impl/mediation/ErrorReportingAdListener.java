/*
 * A MaxAdListener that can also receive error reports, either tied to a specific ad or given only
 * as a code and description.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public interface ErrorReportingAdListener
    extends MaxAdListener
{

    public abstract void reportAdError(MaxAd MaxAd, int errorCode, String errorDescription);
    public abstract void reportError(int errorCode, String errorDescription);
}
