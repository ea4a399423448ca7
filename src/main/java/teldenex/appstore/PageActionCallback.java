/*
 * Declares the five callbacks a page implements. Only onViewReady receives an argument, the page's
 * content view.
 */
package teldenex.appstore;

import android.view.View;

/**
 * 页面回调
 */
public interface PageActionCallback {

    void onPrepare();

    void onViewReady(View pageContent);

    void onRefresh();

    void onDismiss();

    void onCancel();
}
