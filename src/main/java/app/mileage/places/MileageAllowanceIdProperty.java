/*
 * A Kotlin property reference to MileageAllowance.id, handed to the list adapter's base
 * constructor. get returns the id of the allowance it is given.
 */
package app.mileage.places;

import com.lanretor.tiime.model.MileageAllowance;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class MileageAllowanceIdProperty
		extends PropertyReference1 {
	public static final KProperty1 INSTANCE = new MileageAllowanceIdProperty();
	
	@Override
	public KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(MileageAllowance.class);
	}
	
	@Override
	public String getName() {
		return "id";
	}
	
	@Override
	public String getSignature() {
		// This is the JVM signature of the getter, getId, which returns a long (J).
		return "getId()J";
	}
	
	@Override
	public Object get(Object receiver) {
		return ((MileageAllowance) receiver).getId();
	}
}
