package app.rx.handlers;

import com.lanretor.tiime.model.MileageAllowance;

public final class DirectionsRequest extends e.d.b.i_2 implements e.d.a.b_2 {
    public final DirectionsRepository repository;
    public final MileageAllowance mileageAllowance;

    public DirectionsRequest(DirectionsRepository repository, MileageAllowance mileageAllowance) {
        super(1);
        this.repository = repository;
        this.mileageAllowance = mileageAllowance;
    }

    @Override
    public Object a(Object o) {
        c.e.e.c.c_2 result = (c.e.e.c.c_2) o;
        MileageAllowance mileageAllowance = this.mileageAllowance;
        c.e.e.c.d_2 route = result.a[0];
        // Always throws a NullPointerException after reading the first route, so an empty route
        // array fails earlier with an index error.
        throw null;
    }
}
