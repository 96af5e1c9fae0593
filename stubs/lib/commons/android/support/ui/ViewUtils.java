// Stand-in for the view helpers of an adapter-helpers library whose renamed package
// (lib.commons.android.support) no registry serves. Only the members fold.activities.MainActivity calls.
package lib.commons.android.support.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
