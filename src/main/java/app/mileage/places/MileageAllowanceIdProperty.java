package app.mileage.places;

import com.lanretor.tiime.model.MileageAllowance;

/**
 * Property reference for MileageAllowance.id, passed by MileageListAdapter to its super
 * constructor.
 */
public final class MileageAllowanceIdProperty
		extends e.d.b.j_2 {
	public static final e.f.f_2 INSTANCE = new MileageAllowanceIdProperty();
	
	@Override
	public e.f.d_2 e() {
		return e.d.b.q.a.a(MileageAllowance.class);
	}
	
	@Override
	public String d() {
		return "id";
	}
	
	@Override
	public String f() {
		// JVM descriptor: getId takes no arguments and returns long.
		return "getId()J";
	}
	
	@Override
	public Object get(Object receiver) {
		return ((MileageAllowance) receiver).getId();
	}
}
