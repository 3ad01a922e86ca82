/*
 * Base group for screens that share assets and a screen size. Showing the screen calls onShow
 * first and then makes it visible; hiding it skips onShow. Subclasses supply build, which this
 * class never calls.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;

public abstract class BaseScreen extends Group {
    protected ResourceLoader assets;
    protected Placement size;

    public BaseScreen(ResourceLoader assets, Placement size) {
        this.assets = assets;
        this.size = size;
    }

    @Override
    public void setVisible(boolean visible) {
        // onShow runs before the group becomes visible, so it can set things up ahead of the first
        // visible frame.
        if (visible) {
            this.onShow();
        }
        super.setVisible(visible);
    }

    protected abstract void build();

    protected void onShow(){}
}
