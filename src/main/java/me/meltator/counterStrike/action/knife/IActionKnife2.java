/*
 * Mirror of IActionKnife1 with the second component's sign flipped, so the seven offsets sweep
 * from 45 down to -45, in a new array on every call.
 */
package me.meltator.counterStrike.action.knife;

import me.meltator.counterStrike.core.Vector2;

public interface IActionKnife2 {
    default Vector2[] getOffsets() {
        return new Vector2[] {
                Vector2.of(10,45),
                Vector2.of(7,30),
                Vector2.of(4,15),
                Vector2.of(1,0),
                Vector2.of(-2,-15),
                Vector2.of(-5,-30),
                Vector2.of(-8,-45)
        };
    }
}
