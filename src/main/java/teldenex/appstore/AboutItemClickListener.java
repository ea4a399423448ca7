/*
 * Click listener for one related-app card that opens a new DetailActivity for the ChannelInfo at
 * its position in relatedApps. The position is fixed when the adapter builds the view, so it must
 * still index the same entry when the click arrives.
 */
package teldenex.appstore;

import android.content.Intent;
import android.view.View;

import teldenex.appstore.model.ChannelInfo;

/**
 * 相关推荐item做为点击
 */
final class AboutItemClickListener implements View.OnClickListener {
    /**
     * 持有外部类
     */
    final DetailAboutAdapter adapter;

    /**
     * 当前在相关推荐中的序号
     */
    private final int position;

    /**
     * 构造
     *
     * @param detailAboutAdapter
     *            相关推荐父类
     * @param itemPosition
     *            推荐序号
     */
    AboutItemClickListener(final DetailAboutAdapter detailAboutAdapter, final int itemPosition) {
        adapter = detailAboutAdapter;
        position = itemPosition;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent2 = new Intent(adapter.detailActivity.context, DetailActivity.class);
        // The url extra carries the entry's name and the pkg extra carries its sourceId. These are
        // the same two keys VideoHistoryActivity sends when it opens DetailActivity.
        intent2.putExtra("url", ((ChannelInfo) adapter.detailActivity.relatedApps.get(position)).name);
        intent2.putExtra("pkg", ((ChannelInfo) adapter.detailActivity.relatedApps.get(position)).sourceId);
        adapter.detailActivity.context.startActivity(intent2);
    }
}
