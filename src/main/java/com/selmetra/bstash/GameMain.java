/*
 * Root game object that loads player data, passes it and the localized messages to the platform
 * services, and then hands control to a loading screen. It owns one music player per speed, each
 * created on first use. setSpeed only changes which player later calls reach, so the current track
 * has to be stopped before the speed changes and started again through finishSpeedChange.
 */
package com.selmetra.bstash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.audio.SoundPlayer;
import com.selmetra.bstash.audio.Speed;
import com.selmetra.bstash.audio.Volume;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.PlayerStorage;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.screen.LoadingScreen;
import com.selmetra.bstash.services.AdController;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;
import com.selmetra.bstash.services.StoreListener;

import java.util.EnumMap;
import java.util.Map;

public class GameMain extends Game
{
	private PlayerStorage storage;
	private RateAppManager rateAppManager;
	private GameServices gameServices;
	private StoreListener storeListener;
	private AdController adController;

	private PlayerData playerData;
	private ResourceLoader resourceLoader;

	private Map<Speed, SoundPlayer> tracks = new EnumMap<Speed, SoundPlayer>(Speed.class);
	private Speed speed = Speed.NORMAL;

	public GameMain(PlayerStorage storage, RateAppManager rateAppManager, GameServices gameServices,
			StoreListener storeListener, AdController adController)
	{
		this.storage = storage;
		this.rateAppManager = rateAppManager;
		this.gameServices = gameServices;
		this.storeListener = storeListener;
		this.adController = adController;
	}

	@Override
	public void create()
	{
		// Player data is read first because the resource loader and every service below are
		// configured with it.
		playerData = storage.getPlayerData();
		resourceLoader = new ResourceLoader(playerData);
		resourceLoader.loadPreLoading();

		gameServices.setSettings(playerData);
		storeListener.init(playerData);
		adController.setSettings(playerData);
		adController.setGameContext(this);
		rateAppManager.setSettings(playerData);
		rateAppManager.setMessages(resourceLoader.getMessages());

		// Each service is given its settings before any of them is initialized, loaded or
		// restored.
		if (playerData.getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES))
			gameServices.initialize();
		adController.initializeAds();
		adController.loadBanner();
		storeListener.restore();

		setScreen(new LoadingScreen(this));
	}

	@Override
	public void setScreen(Screen screen)
	{
		Screen previous = getScreen();
		// The old screen is disposed only after the new one is set, so it is never disposed while
		// still current. The first call has no previous screen to dispose.
		super.setScreen(screen);
		if (previous != null)
			previous.dispose();
	}

	public PlayerData getSettings()
	{
		return playerData;
	}

	public ResourceLoader getResourceLoader()
	{
		return resourceLoader;
	}

	public GameServices getGameServices()
	{
		return gameServices;
	}

	public RateAppManager getRateAppManager()
	{
		return rateAppManager;
	}

	public AdController getAdController()
	{
		return adController;
	}

	public StoreListener getStoreListener()
	{
		return storeListener;
	}

	public boolean isGamePaused()
	{
		// True only while a game screen is shown and its controller reports that play cannot go
		// on. Any other screen counts as not paused.
		return getScreen() instanceof GameScreen && !((GameScreen) getScreen()).getController().canPlay();
	}

	public void playMusic()
	{
		if (!playerData.getFlag(Flag.MUSIC_OFF))
			getTrack().play();
	}

	public void pauseMusic()
	{
		getTrack().pause();
	}

	public void setSpeed(Speed speed)
	{
		this.speed = speed;
	}

	public void stopMusic()
	{
		getTrack().stop();
	}

	public void finishSpeedChange()
	{
		playMusic();
	}

	public void setVolume(Volume volume)
	{
		// Only players that already exist are changed. A player created later starts at
		// Volume.NORMAL.
		for (SoundPlayer track : tracks.values())
			track.setVolume(volume);
	}

	public void resetVolume()
	{
		for (SoundPlayer track : tracks.values())
			track.applyVolume();
	}

	private SoundPlayer getTrack()
	{
		// Each speed gets its own player on first request: FAST maps to the fast track and every
		// other speed to the normal one. Later calls reuse that player, so pause and stop reach
		// only the player for the current speed.
		if (!tracks.containsKey(speed))
			tracks.put(speed, new SoundPlayer(resourceLoader.getCoreAssets().getMusic(
					speed == Speed.FAST ? MusicTrack.MENU_AND_IN_GAME_FAST : MusicTrack.MENU_AND_IN_GAME_NORMAL),
					Volume.NORMAL, true));
		return tracks.get(speed);
	}
}
