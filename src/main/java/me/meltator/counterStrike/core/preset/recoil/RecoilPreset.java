/*
 * Registry that maps each recoil configuration name to one recoil implementation, plus a NONE
 * entry. Each constant builds its implementation once when the enum is initialised, so all lookups
 * of a preset share that single instance and any state it holds. A name is resolved through
 * getRecoilPreset, and the implementation is then reached through getInstance.
 */
package me.meltator.counterStrike.core.preset.recoil;

import me.meltator.counterStrike.core.preset.recoil.preset.RecoilNone;
import me.meltator.counterStrike.core.preset.recoil.preset.heavy.RecoilMAG7;
import me.meltator.counterStrike.core.preset.recoil.preset.heavy.RecoilNegev;
import me.meltator.counterStrike.core.preset.recoil.preset.heavy.RecoilNova;
import me.meltator.counterStrike.core.preset.recoil.preset.heavy.RecoilSawedOff;
import me.meltator.counterStrike.core.preset.recoil.preset.heavy.RecoilXM1014;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilCZ75;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilDesertEagle;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilDualBerettas;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilFN57;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilGlock18;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilP2000;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilP250;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilTec9;
import me.meltator.counterStrike.core.preset.recoil.preset.pistol.RecoilUSPS;
import me.meltator.counterStrike.core.preset.recoil.preset.rifle.RecoilAK47;
import me.meltator.counterStrike.core.preset.recoil.preset.rifle.RecoilGalilAR;
import me.meltator.counterStrike.core.preset.recoil.preset.rifle.RecoilM4A1S;
import me.meltator.counterStrike.core.preset.recoil.preset.rifle.RecoilM4A4;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilMAC10;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilMP5SD;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilMP7;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilMP9;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilP90;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilPPBizon;
import me.meltator.counterStrike.core.preset.recoil.preset.smg.RecoilUMP45;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RecoilPreset {
    /**
     * Lookup keys are the constant names in lower case, and each key is distinct, so a name
     * resolves to at most one preset. New entries must keep their keys unique, because only the
     * first match in declaration order is ever returned.
     */
    NONE("none", new RecoilNone()),

    MAG_7("mag_7", new RecoilMAG7()),

    NEGEV("negev", new RecoilNegev()),

    NOVA("nova", new RecoilNova()),

    SAWED_OFF("sawed_off", new RecoilSawedOff()),

    XM1014("xm1014", new RecoilXM1014()),

    CZ75("cz75", new RecoilCZ75()),

    DESERT_EAGLE("desert_eagle", new RecoilDesertEagle()),

    DUAL_BERETTAS("dual_berettas", new RecoilDualBerettas()),

    FN57("fn57", new RecoilFN57()),

    GLOCK_18("glock_18", new RecoilGlock18()),

    P250("p250", new RecoilP250()),

    P2000("p2000", new RecoilP2000()),

    TEC_9("tec_9", new RecoilTec9()),

    USP_S("usp_s", new RecoilUSPS()),

    AK_47("ak_47", new RecoilAK47()),

    GALIL_AR("galil_ar", new RecoilGalilAR()),

    M4A1_S("m4a1_s", new RecoilM4A1S()),

    M4A4("m4a4", new RecoilM4A4()),

    MAC_10("mac_10", new RecoilMAC10()),

    MP5_SD("mp5_sd", new RecoilMP5SD()),

    MP7("mp7", new RecoilMP7()),

    MP9("mp9", new RecoilMP9()),

    P90("p90", new RecoilP90()),

    PP_BIZON("pp_bizon", new RecoilPPBizon()),

    UMP_45("ump_45", new RecoilUMP45());

    /**
     * Configuration key compared by getRecoilPreset; it differs in case from the enum constant
     * name that valueOf would expect.
     */
    private final String name;

    /**
     * Created once per constant and returned to every caller of getInstance.
     */
    private final IRecoil instance;

    RecoilPreset(@NotNull String name, @NotNull IRecoil instance) {
        this.name = name;
        this.instance = instance;
    }

    /**
     * Scans values() in declaration order with an exact, case-sensitive comparison. "ak_47" finds
     * AK_47, but "AK_47" or "ak-47" returns null, so callers must handle a missing preset.
     */
    @Nullable
    public static RecoilPreset getRecoilPreset(@NotNull String name) {
        for (RecoilPreset value : values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public IRecoil getInstance() {
        return instance;
    }
}
