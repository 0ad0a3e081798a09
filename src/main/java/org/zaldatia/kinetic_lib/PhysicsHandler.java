/*
 * Physics subclass whose postMove hook sends every object it is given to TouchEvents.Explode.
 */
package org.zaldatia.kinetic_lib;

import org.zaldatia.physics_lib.Obj;
import org.zaldatia.physics_lib.Physics;

public class PhysicsHandler extends Physics {
    @Override
    public void postMove(Obj obj) {
    	TouchEvents.Explode(obj);
    }
}
