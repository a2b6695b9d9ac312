// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

public class ServerTickManager {

    public float getTickRate() {
        return 20.0f;
    }

    public boolean isRunningNormally() {
        return true;
    }
}
