package com.obdevo.tv.business.apk;

/**
 * Package events ApkManager holds back (none are held: its table is read before it subscribes).
 */
class PendingEvents {
}
