/*
 * Suspend-state holder for CoroutineHelper.checkPermissions: its fields keep that method's locals
 * and progress between suspensions, and invokeSuspend re-enters the method with this object.
 */
package app.arch;

import app.util.CoroutineHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * See {@link CoroutineHelper#checkPermissions}.
 */
@DebugMetadata(c = "com.tornevo.arch.PermissionsKt", f = "Permissions.kt", l = {29, 29}, m = "checkPermissions")
public final class CheckPermissionsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object permissionsState;
    public Object permission;
    public Object grantedList;
    public Object pendingList;
    public Object index;
    public Object tag;

    public CheckPermissionsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits; by Kotlin's coroutine
        // convention that flag marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return CoroutineHelper.checkPermissions(null, null, null, this);
    }
}
