// Stand-in for the pull-to-refresh / load-more list widget's callback (ir.srx.widget), which no registry serves.
package ir.srx.widget;

public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
