// Stand-in for the support library's Fragment, on the framework Fragment (whose getters are final,
// so the obfuscated names stay beside them).
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    /** getActivity */
    public android.support.v7.app.m q() {
        return (android.support.v7.app.m) getActivity();
    }

    /** getArguments */
    public Bundle n() {
        return getArguments();
    }

    /** getResources */
    public Resources r() {
        return getResources();
    }

    /** getString */
    public String b(int resId) {
        return getString(resId);
    }
}
