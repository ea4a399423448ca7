/*
 * On every adapter change, drops all of a MyGallery's children and rebuilds one view per adapter
 * item; on invalidation it only redraws.
 */
package teldenex.appstore.view;

import android.database.DataSetObserver;

final class GalleryDataObserver extends DataSetObserver {
	final GalleryAdapterSetter setter;
	GalleryDataObserver(GalleryAdapterSetter adapter) {
		super();
		this.setter=adapter;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		setter.gallery.removeAllViews();
		for (int i = 0; i < setter.gallery.adapter.getCount(); i++) {
			//内容改变时，清空所有的Item，直接重新绑定数据
			setter.gallery.itemView = setter.gallery.adapter.getView(i, null, null);
			setter.gallery.addView(setter.gallery.itemView);
		}
	}

	@Override
	public final void onInvalidated() {
		super.onInvalidated();
		setter.gallery.invalidate();
	}
}
