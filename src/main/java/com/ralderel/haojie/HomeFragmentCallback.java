/*
 * Forwards each object passed to its a(Object) callback to the wrapped HomeFragment's onEvent.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class HomeFragmentCallback implements b_2 {
	private final HomeFragment fragment;

	private HomeFragmentCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public static b_2 create(HomeFragment fragment) {
		return new HomeFragmentCallback(fragment);
	}


	@Override
	public void a(Object o) {
		fragment.onEvent(o);
	}
}
