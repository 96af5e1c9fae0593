// Stand-in for the holder-based list adapter of an adapter-helpers library whose renamed package
// (lib.commons.android.support) no registry serves. Only the members fold.activities.MainActivity calls.
package lib.commons.android.support.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderAdapter<T, VH extends HolderAdapter.Holder> extends BaseAdapter {

    private List<T> items;

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindHolder(holder, position);
        return holder.itemView;
    }

    protected abstract VH createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(VH holder, int position);

    public static class Holder {

        public final View itemView;

        public Holder(View itemView) {
            this.itemView = itemView;
        }
    }
}
