package com.dalretia.mod.advancement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Names of the mod's advancements and helpers to award and query them.
 */
public final class Milestones {

  public static final String UNLOCK_COMPUTER = "unlock_computer";
  public static final String LINK_TABLET = "link_tablet";
  public static final String UNSEAL_RULE = "unseal_rule";
  public static final String CARD_FULL_POWER = "card_full_power";
  public static final String CARD_MAX = "card_max";
  public static final String SOFTWARE_V5 = "software_v5";
  public static final String THROW_SUITCASE = "throw_suitcase";
  public static final String RECALL_CATCH = "recall_catch";

  private Milestones() {}

  /**
   * Awards {@code name} to {@code who} if it is a real server player.
   * Fake players are ignored. An unknown advancement name does nothing.
   *
   * Every remaining criterion is granted, which completes the advancement.
   */
  public static void award(@Nullable Entity who, String name) {
    // Non-players and fake players return before any lookup, so automated use never earns an
    // advancement.
    if (!(who instanceof ServerPlayer sp) || sp instanceof FakePlayer) return;
    var adv = sp.f_8924_.m_129889_()
        .m_136041_(new ResourceLocation("dimension_suitcase", name));
    if (adv == null) return;
    var progress = sp.m_8960_().m_135996_(adv);
    // An already completed advancement returns here, so nothing is granted a second time.
    if (progress.m_8193_()) return;
    // Granting every remaining criterion completes the advancement whatever criteria its
    // definition lists.
    for (String criterion : progress.m_8219_()) {
      sp.m_8960_().m_135988_(adv, criterion);
    }
  }
  /** True if {@code name} is already unlocked for {@code sp}. */
  public static boolean has(ServerPlayer sp, String name) {
    var adv = sp.f_8924_.m_129889_().m_136041_(
        new ResourceLocation("dimension_suitcase", name));
    // An unknown name gives false instead of failing.
    return adv != null && sp.m_8960_().m_135996_(adv).m_8193_();
  }
}
