/*
 * Empty package-private interface; it declares no methods or constants.
 */
package teldenex.appstore.wedgit;

interface Marker {
}
