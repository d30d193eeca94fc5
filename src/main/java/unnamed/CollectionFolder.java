/*
 * Two shared folding steps over the elements of an e.b.f_2 context. WRITER (select 0) stores what
 * each ka element's a(context) returns in state.a at index state.b. READER (select 1) hands each
 * ka element the value stored at the next index. Both advance state.b by one per ka element and
 * skip other elements, so the two passes line up only when they meet the same elements in the same
 * order.
 */
package unnamed;

import f.a.b.x;
import f.a.ka;
import f.a.u;

public final class CollectionFolder extends e.d.b.i_2 implements e.d.a.c_2 {
	
	public final int select;
	public static final CollectionFolder WRITER = new CollectionFolder(0);
	public static final CollectionFolder READER;
	
	@Override
	public final Object a(final Object stateArg, final Object elementArg) {
		switch (this.select) {
			case 0: {
				final x state = (x) stateArg;
				final e.b.f_2.a_2 element = (e.b.f_2.a_2) elementArg;
				// A null state or element never reaches the fold; the branch calls e.d.b.h_2.a and
				// then throws.
				if (state == null) {
					e.d.b.h_2.a("state");
					throw null;
				}
				if (element == null) {
					e.d.b.h_2.a("element");
					throw null;
				}
				if (element instanceof ka) {
					final e.b.f_2 context = state.a();
					state.a[state.b++] = ((u) element).a(context);
				}
				return state;
			}
			case 1: {
				final x state = (x) stateArg;
				final e.b.f_2.a_2 element = (e.b.f_2.a_2) elementArg;
				if (state == null) {
					e.d.b.h_2.a("state");
					throw null;
				}
				if (element == null) {
					e.d.b.h_2.a("element");
					throw null;
				}
				if (element instanceof ka) {
					final e.b.f_2 context = state.a();
					final int index = state.b;
					state.b = index + 1;
					((u) element).a(context, state.a[index]);
				}
				return state;
			}
			default:
				throw null;
		}
	}
	static {
		READER = new CollectionFolder(1);
	}
	
	public CollectionFolder(final int select) {
		super(2);
		this.select = select;
	}
}
