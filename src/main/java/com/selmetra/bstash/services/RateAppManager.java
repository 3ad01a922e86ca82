package com.selmetra.bstash.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

/**
 * Rate the app on app store.
 */
public abstract class RateAppManager {

    protected PlayerData settings;
    protected I18NBundle messages;

    /**
     * Initialize PlayerData instance.
     *
     * @param settings player data.
     */
    public void setSettings(PlayerData settings) {
        this.settings = settings;
    }

    public void setMessages(I18NBundle messages) {
        this.messages = messages;
    }

    /**
     * Suggest auto rating.
     *
     * @return true if auto rate was invoked, false otherwise.
     */
    public boolean suggestRate() {
        // settings must be set through setSettings before this runs; it is read without a null
        // check.
        int numberOfPlayedGames = settings.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST);
        Gdx.app.log(getClass().getSimpleName(),
                String.format("Suggest rate on app store (numberOfPlayedGames=%d)", numberOfPlayedGames));
        // Prompts only when the user has not opted out and at least 8 games were played since the
        // last prompt. The reset to 0 is saved whatever the dialog outcome, so the next prompt
        // needs 8 more games.
        if (!settings.getFlag(Flag.NEVER_REMIND_ME_OF_RATE_APP_STORE) && numberOfPlayedGames >= 8) {
            showRateDialog();
            settings.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 0);
            settings.save();
            return true;
        }
        return false;
    }

    /**
     * Open app store listing.
     */
    public abstract void rate();

    /**
     * Shares the app with a score.
     *
     * @param score score to share.
     */
    public abstract void share(int score);

    /**
     * Shares the app.
     */
    public abstract void share();

    /**
     * Likes the app on its social page.
     */
    public abstract void like();

    protected abstract void showRateDialog();
}
