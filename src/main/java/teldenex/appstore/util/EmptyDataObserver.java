/*
 * Completion observer for freeStorageAndNotify that ignores the result.
 */
package teldenex.appstore.util;

final class EmptyDataObserver extends android.content.pm.IPackageDataObserver.Stub {

    EmptyDataObserver() {
    }

    @Override
    public final void onRemoveCompleted(String s, boolean flag) {
    }
}
