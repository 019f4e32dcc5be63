/*
 * On a data change, refreshes y from k's count, copies p into q unless z is set, and zeroes p, q
 * and u when A no longer matches K, then requests layout.
 */
package com.weltaren.view.a;

import android.database.DataSetObserver;

import java.util.Arrays;

final class f extends DataSetObserver {
	final c_2 a;

	private f(final c_2 owner) {
		super();
		this.a = owner;
	}

	@Override
	public final void onInvalidated() {
	}

	@Override
	public final void onChanged() {
		int first = 0;
		c_2.access$2500(this.a, true);
		this.a.y = this.a.k.getCount();
		this.a.v.b();
		if (!this.a.z) {
			this.a.ac.clear();
			c_2.access$3000(this.a);
			int count = this.a.m;
			while (first < count) {
				this.a.q[first] = this.a.p[first];
				++first;
			}
		}
		// With A = 5 and y = 5, A is past the last index 4, so the reset runs without calling
		// getItemId.
		if (this.a.A > this.a.y - 1
				|| this.a.k.getItemId(this.a.A) != this.a.K) {
			c_2
					.access$2700(this.a, 0);
			Arrays.fill(this.a.p, 0);
			Arrays.fill(this.a.q, 0);
			if (this.a.u != null) {
				Arrays.fill(this.a.u, 0);
			}
		}
		this.a.requestLayout();
	}

	/* synthetic */f(final c_2 owner, byte b) {
		this(owner);
	}
}
