/* Stand-in for XSelector (not served): entry point; shadowHelper() describes a shadowed background for a view. */
package com.android.xselector;

import android.app.Application;

public class XSelector {
    /** Nothing to set up: the helpers take their resources from the view they paint. */
    public static void init(Application application) {
    }

    public static ShadowHelper shadowHelper() {
        return new ShadowHelper();
    }
}
