/*
 * Lists four network states, from no connection through mobile, Wi-Fi and wired links.
 */
package teldenex.appstore.wedgit;

enum NetworkType
{
  NOT_REACHABLE, 
  WWAN, 
  WIFI, 
  ETHERNET;
}
