// Host fix, not a stand-in: Robolectric's Toast shadow leaves a text toast without a view whatever
// the app targets, while Android gives an app that targets below 30 (as this one does) a text view
// that Toast.getView() returns. Toast.makeText does that here too, so toastMessage runs as written.
package com.ralledor.s1945ii_gg;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R)
            toast.setView(new TextView(context));
        return toast;
    }
}
