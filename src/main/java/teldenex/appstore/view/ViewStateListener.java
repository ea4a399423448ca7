/*
 * Empty interface that declares no methods for implementers to provide.
 */
package teldenex.appstore.view;

public interface ViewStateListener {
}
