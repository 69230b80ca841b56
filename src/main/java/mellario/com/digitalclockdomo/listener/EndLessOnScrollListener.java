/*
 * Watches a RecyclerView's scroll position through its LinearLayoutManager and calls onLoadMore
 * with a rising page number when the last item comes into view. A loading flag blocks further
 * calls until the adapter's item count grows past the count recorded at the previous load.
 * Subclasses must therefore add items for paging to continue.
 */
package mellario.com.digitalclockdomo.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    //当前第几页
    private int currentPage = 0;
    //已经加载出来的Item的数量
    private int totalItemCount;
    //主要用来存储上一个totalItemCount
    private int previousTotal = 0;
    //在屏幕上可见的item数量
    private int visibleItemCount;
    //在屏幕可见的Item中的第一个
    private int firstVisibleItem;
    //是否正在上拉数据
    private boolean loading = true;

    private LinearLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();


        /**
         * 1、判断是否正在加载数据
         * 2、如果正在加载数据，则判断当前的Item数量是否大于之前存储的Item数量
         * 3、若大于则说明加载完成，并存储当前的Item数量
         */
        if (loading) {
            // If a load adds no items, the count never grows, loading stays true and onLoadMore is
            // never called again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        /**
         * 这里主要是进行是否加载更多数据的判断
         * 1、判断当前数据的总数量减去一屏幕所显示的Item数量是否小于等于第一个item的位置
         * 2、若满足，则说明滑动到了底部
         * 3、注意！！，这里必须要加上！loading，否则数据多的时候会一直在底部加载数据
         */
        if (!loading && (totalItemCount - visibleItemCount <= firstVisibleItem)) {

            // Example: with 20 items, 5 visible and first visible position 15, 20 - 5 <= 15, so
            // page 1 is requested; pages start at 1 because currentPage begins at 0.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int idx);


}
