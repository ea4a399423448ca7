/*
 * Installs an adapter on a MyGallery and registers a GalleryDataObserver on it. A notify call
 * follows at once, so the gallery's children are built right away instead of waiting for the first
 * data change.
 */
package teldenex.appstore.view;

import android.widget.BaseAdapter;

/**
 * set the Gallery's Adapter
 */
final class GalleryAdapterSetter implements Runnable {

	private final BaseAdapter adapter;
	final  MyGallery gallery;
	GalleryAdapterSetter(MyGallery gallery,BaseAdapter adapter) {
		this.gallery=gallery;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.gallery.adapter = adapter;
		this.gallery.adapter.registerDataSetObserver(new GalleryDataObserver(this));
		this.gallery.adapter .notifyDataSetChanged();
	}
}
