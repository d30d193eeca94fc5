package app.mileage.places;

import com.lanretor.tiime.model.MileageAllowance;

/**
 * Property reference for MileageAllowance.id, passed by MileageListAdapter to its super
 * constructor.
 */
public final class MileageAllowanceIdProperty
		extends kotlin.jvm.internal.PropertyReference1 {
	public static final kotlin.reflect.KProperty1 INSTANCE = new MileageAllowanceIdProperty();
	
	@Override
	public kotlin.reflect.KDeclarationContainer getOwner() {
		return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MileageAllowance.class);
	}
	
	@Override
	public String getName() {
		return "id";
	}
	
	@Override
	public String getSignature() {
		// JVM descriptor: getId takes no arguments and returns long.
		return "getId()J";
	}
	
	@Override
	public Object get(Object receiver) {
		return ((MileageAllowance) receiver).getId();
	}
}
