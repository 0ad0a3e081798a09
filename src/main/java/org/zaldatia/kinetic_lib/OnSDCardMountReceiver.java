/*
 * On any broadcast it receives, asks MyRenderer to reload textures, but only once the static flag
 * below has been set to true.
 */
package org.zaldatia.kinetic_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnSDCardMountReceiver extends BroadcastReceiver {
	static boolean allowTextureLoadForSDMount = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if( allowTextureLoadForSDMount )
			MyRenderer.SetRenderersToLoadTextures();
	}
}
