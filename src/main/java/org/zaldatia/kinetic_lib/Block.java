package org.zaldatia.kinetic_lib;

import org.zaldatia.physics_lib.Obj;

public class Block extends Obj {
	public int color;
	public void Initialize_Square() {}
	public static void SetupWorld(int homeWidth, int homeHeight, int fullWidth, int fullHeight, boolean world_fullscreen) {}
}
