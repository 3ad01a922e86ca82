/*
 * Base for asset groups that share one libGDX AssetManager and the player data. Subclasses queue
 * files in queueAssets, the manager loads them, and finishLoading then fetches the loaded files.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.selmetra.bstash.player.PlayerData;

abstract public class AssetsBase {

	protected AssetManager assetManager;
	protected PlayerData playerData;

	public AssetsBase(AssetManager assetManager, PlayerData playerData) {
		this.assetManager = assetManager;
		this.playerData = playerData;
	}

	public abstract void queueAssets();

	public abstract void finishLoading();

	public void loadAssets() {
		assetManager.finishLoading();
	}

	public boolean isLoadingFinished() {
		// Each call loads one step and returns true once the whole queue is loaded, so poll it
		// until true before calling finishLoading.
		return assetManager.update();
	}

	public float getProgress() {
		return assetManager.getProgress();
	}

}
