package org.zaldatia.kinetic_lib;

import android.service.wallpaper.WallpaperService;

public class KineticWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() { return new Engine(); }
}
