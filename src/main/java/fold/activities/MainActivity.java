/*
 * Lists every activity declared in this app's own manifest, except this one, as a tappable list
 * and launches the chosen entry. onCreate builds the adapter from a package manager query and
 * registers the activity as the click listener; onItemClick reads the ActivityInfo back from the
 * adapter position and starts it with an explicit component.
 */
package fold.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.sellaren.calendar.zagroskosar.R;
import lib.commons.android.support.adapters.HolderAdapter;
import lib.commons.android.support.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnItemClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_foldable);
    final ListView listView = (ListView) ViewUtils.find(this, R.id.main_list);
    listView.setAdapter(buildAdapter());
    listView.setOnItemClickListener(this);
  }

  /**
   * Asks the package manager for this package with GET_ACTIVITIES, which is what fills
   * pkgInfo.activities. If the lookup fails, the stack trace is printed and the adapter is built
   * from the still empty list, so the screen shows no rows.
   */
  private BaseAdapter buildAdapter() {
    final List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
    try {
      final PackageInfo pkgInfo =
        getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
      for (final ActivityInfo info : pkgInfo.activities) {
        // info.name holds the fully qualified class name, so comparing it with
        // getClass().getName() drops this launcher from its own list.
        if (!getClass().getName().equals(info.name)) {
          activityInfos.add(info);
        }
      }
    } catch (final NameNotFoundException e) {
      e.printStackTrace();
    }
    return new ActivityInfoAdapter(activityInfos);
  }

  @Override
  public void onItemClick(final AdapterView<?> adapterView, final View view, final int i,
    final long l) {
    final ActivityInfo info = (ActivityInfo) adapterView.getItemAtPosition(i);
    final Intent intent = new Intent();
    // ComponentName(this, name) takes the package from this context, so only classes of this app
    // are targeted.
    intent.setComponent(new ComponentName(this, info.name));
    startActivity(intent);
  }

  private static class ActivityInfoAdapter extends HolderAdapter<ActivityInfo, LabelViewHolder> {

    ActivityInfoAdapter(final List<ActivityInfo> activityInfos) {
      super();
      setItems(activityInfos);
    }

    @Override
    protected LabelViewHolder createHolder(final ViewGroup parent, final int viewType) {
      return new LabelViewHolder(parent);
    }

    @Override
    protected void bindHolder(final LabelViewHolder holder, final int position) {
      final ActivityInfo activityInfo = getItem(position);
      // A literal label from the manifest takes precedence; otherwise the label resource id is
      // used, and without one the application's label (loadLabel's fallback).
      if (TextUtils.isEmpty(activityInfo.nonLocalizedLabel)) {
        holder.title.setText(activityInfo.loadLabel(holder.title.getContext().getPackageManager()));
      } else {
        holder.title.setText(activityInfo.nonLocalizedLabel);
      }
    }
  }

  private static class LabelViewHolder extends HolderAdapter.Holder {

    final TextView title;

    /**
     * simple_list_item_1 has a TextView as its root, which is why itemView can be cast straight to
     * TextView.
     */
    LabelViewHolder(final ViewGroup parent) {
      super(ViewUtils.inflate(parent, android.R.layout.simple_list_item_1));
      title = (TextView) itemView;
    }
  }
}
