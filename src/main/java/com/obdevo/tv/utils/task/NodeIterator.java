/*
 * Iterates the values of a LockedList, taking the list's lock for each step. The next node and its
 * value are read ahead, so next() returns the value captured when the iterator last advanced.
 */
package com.obdevo.tv.utils.task;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeIterator implements Iterator {
	final LockedList list;
	private Node2 next;
	private Object nextValue;
	private Node2 lastReturned;

	NodeIterator(LockedList lockedlist) {
		list = lockedlist;
		lockedlist.lock();
		try {
			next = lockedlist.head.next;
			if (next != null)
				nextValue = next.getValue();
		} finally {
			lockedlist.unlock();
		}
	}

	@Override
	public boolean hasNext() {
		return next != null;
	}

	// Skips nodes without a value; a node linked to itself was removed, so the walk restarts after the head.
	private Node2 findNext(Node2 node) {
		Node2 n;
		while (true) {
			n = node.next;
			if (n == node) {
				n = this.list.head.next;
				break;
			} else {
				if (n != null && ((Node2) n).getValue() == null) {
					node = n;
					continue;
				}
				break;
			}
		}
		return n;
	}

	@Override
	public Object next() {
		list.lock();
		try {
			if (next == null)
				throw new NoSuchElementException();
			Object obj = nextValue;
			lastReturned = next;
			next = findNext(next);
			// Caching the value here means the next element returned is the one seen under this
			// lock, even if the node's value changes before the following call.
			nextValue = next == null ? null : next.getValue();
			return obj;
		} finally {
			list.unlock();
		}
	}

	@Override
	public void remove() {
		if (lastReturned == null)
			throw new IllegalStateException();
		this.list.lock();
		try {
			Node2 node = lastReturned;
			// Cleared before the search, so a second remove() without an intervening next()
			// throws. If the node is no longer reachable from the head, the loop ends with no
			// change.
			lastReturned = null;
			// node1 trails node2 by one link so unlink receives the predecessor of the node being
			// removed.
			for (Node2 node1 = list.head, node2 = node1.next; node2 != null; node2 = node1.next) {
				if (node2 == node) {
					list.unlink(node2, node1);
					return;
				}
				node1 = node2;
			}

		} finally {
			list.unlock();
		}
	}
}
