package com.selmetra.bstash.respawn;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.random.FloatRange;

/**
 * Each zone places an actor just outside one edge of the area, with actorSize as the actor size, and
 * gives a velocity pointing back inward.
 */
public enum RespawnZone {

    TOP {
        @Override
        public Bounds velocity(float speed) {
            return new Bounds(0, -speed);
        }

        @Override
        public Vector2 spawnPosition(Placement area, Placement actorSize) {
            float x = getRange(area, actorSize).nextValue();
            // area.height puts the actor on the top edge. Its velocity moves downward.
            return new Vector2(x, area.height);
        }

        // created once, from the sizes of the first call
        public FloatRange getRange(Placement area, Placement actorSize) {
            if (range == null) {
                // The range is 0 to the area width minus the actor width, e.g. 100 and 6 gives
                // 0..94.
                range = new FloatRange(0f, area.width - actorSize.width);
            }
            return range;
        }
    },
    BOTTOM {
        @Override
        public Bounds velocity(float speed) {
            return new Bounds(0, speed);
        }

        @Override
        public Vector2 spawnPosition(Placement area, Placement actorSize) {
            float x = getRange(area, actorSize).nextValue();
            // A y of -actorSize.height puts the actor fully below the bottom edge.
            return new Vector2(x, -actorSize.height);
        }

        public FloatRange getRange(Placement area, Placement actorSize) {
            if (range == null) {
                range = new FloatRange(0f, area.width - actorSize.width);
            }
            return range;
        }
    },
    LEFT {
        @Override
        public Bounds velocity(float speed) {
            return new Bounds(speed, 0);
        }

        @Override
        public Vector2 spawnPosition(Placement area, Placement actorSize) {
            float y = getRange(area, actorSize).nextValue();
            // An x of -actorSize.width puts the actor fully left of the area.
            return new Vector2(-actorSize.width, y);
        }

        public FloatRange getRange(Placement area, Placement actorSize) {
            if (range == null) {
                // Side zones use only the upper part of the height, e.g. 56 and 6 gives 28..50.
                range = new FloatRange(area.height / 2.0f, area.height - actorSize.height);
            }
            return range;
        }
    },
    RIGHT {
        @Override
        public Bounds velocity(float speed) {
            return new Bounds(-speed, 0);
        }

        @Override
        public Vector2 spawnPosition(Placement area, Placement actorSize) {
            float y = getRange(area, actorSize).nextValue();
            return new Vector2(area.width, y);
        }

        public FloatRange getRange(Placement area, Placement actorSize) {
            if (range == null) {
                range = new FloatRange(area.height / 2.0f, area.height - actorSize.height);
            }
            return range;
        }
    };

    /**
     * Enum constants are single instances, so each cached range is shared by every spawner that
     * uses that zone.
     */
    protected FloatRange range;

    public abstract Vector2 spawnPosition(Placement area, Placement actorSize);
    public abstract Bounds velocity(float speed);
}
