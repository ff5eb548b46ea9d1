package com.dalretia.mod;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.item.TabletStations;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Server-side auto-crafter for the tablet's CRAFT REQUEST.
 *
 * It plans every crafting step needed for a requested item, crafting the sub-items it is
 * missing, against the network's current stock, then executes the plan on the live network.
 *
 * Planning is greedy: ingredient ties take the first recipe and item that fit; a failed
 * option is rolled back before the next one is tried. Scope: 3x3 crafting recipes only.
 * Execution stays safe: a step that comes up short stops the run and returns what it took.
 * Limits keep pathological recipe graphs bounded.
 */
public final class SuitcaseAutoCraft {

    public static final int MAX_COUNT = 1024;

    private static final int MAX_DEPTH = 8;       // recipe-chain depth
    private static final int MAX_CRAFTS = 4096;   // total craft steps in one plan
    private static final int MAX_VISITS = 20000;  // total planning steps (backtracking guard)

    private SuitcaseAutoCraft() {}

    /** Outcome of a request and the text to show for it. */
    public record Result(boolean ok, String text) {}

    /** One crafting action: craft `times` batches of the recipe. `inputs` holds exactly one
     *  item to spend per non-empty ingredient (owned stock or an earlier step's output). */
    private record Step(CraftingRecipe recipe, int times, List<Item> inputs) {}

    public static Result request(ServerPlayer player, ComputerSuitcaseBlockEntity computer, ServerLevel craftLevel,
                                 Item item, int want) {
        if (!(player.f_36096_ instanceof SuitcaseTabletMenu menu)) return new Result(false, "OPEN THE TABLET FIRST");
        // Needs a linked crafting station whose version the installed software allows.
        boolean hasCraftStation = false, craftVersionOk = false;
        for (TabletStations.Station s : menu.stations) {
            if (s.kind() != TabletStations.Kind.CRAFTING) continue;
            hasCraftStation = true;
            // One allowed crafting station is enough, even if other linked ones are too old.
            if (s.kind().allowed(menu.software)) craftVersionOk = true;
        }
        if (!hasCraftStation) return new Result(false, "LINK A CRAFTING TABLE FIRST");
        if (!craftVersionOk)  return new Result(false, "CRAFTING NEEDS SOFTWARE V" + TabletStations.Kind.CRAFTING.version);
        // Clamped to between 1 and the configured maximum. If that maximum is below 1, the request
        // becomes 1.
        want = Math.max(1, Math.min(SuitcaseConfig.craftRequestMax(), want));

        // Plan against the live network stock (all linked containers).
        Planner planner = new Planner(craftLevel, stock(craftLevel, computer));
        String target = new ItemStack(item).m_41786_().getString().toUpperCase(Locale.ROOT);
        // Fails early when no indexed 3x3 recipe makes the target, before any planning.
        if (planner.byOutput.getOrDefault(item, List.of()).isEmpty())
            return new Result(false, "NO RECIPE FOR " + target);
        // Uses make, not take, so the whole amount is crafted even if the network already holds
        // some of the target.
        if (!planner.make(item, want, 0)) {
            String why = planner.visits > MAX_VISITS ? "TOO MANY WAYS TO MAKE " + target
                    : planner.craftLimitHit ? "TOO MANY STEPS FOR " + want + " " + target
                    : "NOT ENOUGH IN THE NETWORK FOR " + want + " " + target;
            return new Result(false, why);
        }
        return run(player, computer, craftLevel, planner.steps, item, want, target);
    }

    /**
     * Summed counts of every NBT-free stack held by the network's handlers.
     */
    private static Map<Item, Integer> stock(ServerLevel craftLevel, ComputerSuitcaseBlockEntity computer) {
        Map<Item, Integer> map = new HashMap<>();
        for (IItemHandler h : SuitcaseNetworkOps.collectHandlers(craftLevel, computer))
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack st = h.getStackInSlot(i);
                // Tagged stacks are left out because the plan keys stock by Item alone and
                // extracts plain stacks.
                if (!st.m_41619_() && !st.m_41782_()) map.merge(st.m_41720_(), st.m_41613_(), Integer::sum);
            }
        return map;
    }

    /** Executes a planned chain against the live network: extract each step's inputs, store
     *  outputs and remainders back into the network, and hand the requested item to the player. */
    private static Result run(ServerPlayer player, ComputerSuitcaseBlockEntity computer, ServerLevel craftLevel,
                              List<Step> steps, Item target, int want, String targetName) {
        RegistryAccess access = craftLevel.m_9598_();
        int delivered = 0;
        for (int s = 0; s < steps.size(); s++) {
            Step step = steps.get(s);
            // Pull this step's inputs; stop if any of them comes up short.
            List<ItemStack> inputs = new ArrayList<>();
            boolean short_ = false;
            for (Item in : step.inputs()) {
                ItemStack got = SuitcaseNetworkOps.extract(craftLevel, computer, new ItemStack(in), step.times());
                inputs.add(got);
                // One entry per non-empty ingredient, so repeated items are pulled once per slot,
                // each for `times` units.
                if (got.m_41613_() < step.times()) { short_ = true; break; }
            }
            if (short_) {
                // Returns everything pulled so far, including the short stack, before giving up.
                for (ItemStack got : inputs) store(player, craftLevel, computer, got);
                player.f_36096_.m_38946_();
                return new Result(false, "STOPPED AT STEP " + (s + 1) + " OF " + steps.size()
                        + ": THE NETWORK CHANGED");
            }
            // Keep what an input leaves behind (e.g. empty buckets).
            for (Item in : step.inputs()) {
                ItemStack rem = new ItemStack(in).getCraftingRemainingItem();
                if (!rem.m_41619_())
                    store(player, craftLevel, computer, rem.m_255036_(rem.m_41613_() * step.times()));
            }
            ItemStack out = step.recipe().m_8043_(access).m_41777_();
            int total = out.m_41613_() * step.times();
            // The requested count goes to the player; the rest of the batch goes back to the network.
            if (s == steps.size() - 1 && out.m_150930_(target)) {
                for (int left = want; left > 0; ) {
                    ItemStack chunk = out.m_255036_(Math.min(left, out.m_41741_()));
                    left -= chunk.m_41613_();
                    ItemHandlerHelper.giveItemToPlayer(player, chunk);
                }
                delivered = want;
                // Batches cover at least the requested amount, so total stays at or above zero
                // here.
                total -= want;
            }
            store(player, craftLevel, computer, out.m_255036_(Math.max(0, total)));
        }
        player.f_36096_.m_38946_();
        SuitcaseNetworkOps.sendContents(player, craftLevel, computer); // one snapshot at the end
        return new Result(delivered > 0, delivered > 0
                ? "CRAFTED " + delivered + " " + targetName + " IN " + steps.size()
                        + (steps.size() == 1 ? " STEP" : " STEPS")
                : "CRAFTED, BUT " + targetName + " WENT TO THE NETWORK");
    }

    /** Deposits an item bundle into the network, overflowing to the player's inventory. */
    private static void store(ServerPlayer player, ServerLevel craftLevel, ComputerSuitcaseBlockEntity computer,
                              ItemStack bundle) {
        int left = bundle.m_41613_();
        while (left > 0) {
            // Deposits one stack at a time at the item's max stack size. For example, 200 of a
            // 64-stack item goes in as 64, 64, 64 and 8.
            ItemStack chunk = bundle.m_255036_(Math.min(left, bundle.m_41741_()));
            left -= chunk.m_41613_();
            ItemStack rest = SuitcaseNetworkOps.deposit(craftLevel, computer, chunk);
            if (!rest.m_41619_()) ItemHandlerHelper.giveItemToPlayer(player, rest);
        }
    }

    // ---- recipe index (rebuilt when the recipe manager instance changes) ----

    // Rebuilt under a lock and published as a whole, so no caller sees a half-built map.
    private static RecipeManager indexedFor;
    private static Map<Item, List<CraftingRecipe>> index = Map.of();

    private static synchronized Map<Item, List<CraftingRecipe>> index(ServerLevel craftLevel) {
        RecipeManager rm = craftLevel.m_7465_();
        // Compared by identity. A new recipe manager instance means the index is rebuilt.
        if (rm == indexedFor) return index;
        RegistryAccess access = craftLevel.m_9598_();
        Map<Item, List<CraftingRecipe>> map = new HashMap<>();
        for (CraftingRecipe r : rm.m_44013_(RecipeType.f_44107_)) {
            ItemStack out = r.m_8043_(access);
            // Only non-special 3x3 recipes with a concrete, NBT-free output and at least one ingredient.
            if (r.m_5598_()
                    || out.m_41619_()
                    || out.m_41782_()
                    || !r.m_8004_(3, 3)
                    || r.m_7527_().stream().allMatch(Ingredient::m_43947_)) continue;
            map.computeIfAbsent(out.m_41720_(), k -> new ArrayList<>()).add(r);
        }
        index = map;
        indexedFor = rm; // published last
        return index;
    }

    // ---- planner: a recursive search that simulates a stock map and records steps ----

    private static final class Planner {
        final Map<Item, List<CraftingRecipe>> byOutput;
        Map<Item, Integer> stock;
        final List<Step> steps = new ArrayList<>();
        final Deque<Item> making = new ArrayDeque<>(); // recipe cycle guard (branch-local)
        int crafts, visits;
        boolean craftLimitHit; // a recipe was skipped for exceeding MAX_CRAFTS
        final RegistryAccess access;

        Planner(ServerLevel craftLevel, Map<Item, Integer> stock) {
            this.access = craftLevel.m_9598_();
            this.stock = stock;
            this.byOutput = index(craftLevel);
        }

        /** Ensure `n` of `item`: owned stock first, the remainder crafted. */
        boolean take(Item item, int n, int depth) {
            int owned = stock.getOrDefault(item, 0);
            // Uses whatever stock there is, even if it is less than n, and crafts only the rest.
            int use = Math.min(owned, n);
            if (use > 0) stock.put(item, owned - use);
            if (use == n) return true;
            return make(item, n - use, depth);
        }

        boolean make(Item output, int needed, int depth) {
            // Counted before any other check, so request can tell a visit-limit failure apart from
            // plain shortage.
            if (++visits > MAX_VISITS) return false;
            if (depth >= MAX_DEPTH) return false;
            // Making an item that is already being made higher up this branch would loop forever,
            // so that branch fails and the next recipe is tried.
            if (making.contains(output)) return false;
            recipes: for (CraftingRecipe recipe : byOutput.getOrDefault(output, List.of())) {
                int per = recipe.m_8043_(access).m_41613_();
                // Ceiling division: needing 5 from a recipe that yields 4 gives 2 batches, and the
                // 3 extra are banked as surplus further down. The index drops empty outputs, so
                // per is at least 1.
                int times = (needed + per - 1) / per;
                if (crafts + times > MAX_CRAFTS) { craftLimitHit = true; continue; }

                // Snapshot for rollback, then try to assemble every ingredient.
                Map<Item, Integer> snapStock = new HashMap<>(stock);
                int snapSteps = steps.size(), snapCrafts = crafts;
                // Pushed before the ingredients and popped before either rollback or commit, so
                // only the current chain of outputs is ever blocked.
                making.push(output);
                List<Item> inputs = new ArrayList<>();
                boolean ok = true;
                for (Ingredient ing : recipe.m_7527_()) {
                    if (ing.m_43947_()) continue;
                    Item picked = choose(ing, times, depth + 1);
                    if (picked == null) { ok = false; break; }
                    inputs.add(picked);
                }
                making.pop();
                if (!ok) {
                    // The ingredient search changes stock in place, including partial takes from
                    // options that later failed. Restoring the copy undoes all of it.
                    stock = snapStock;
                    while (steps.size() > snapSteps) steps.remove(steps.size() - 1);
                    crafts = snapCrafts;
                    continue recipes;
                }
                // Commit: record the step, bank the surplus output and the inputs' remainders.
                crafts += times;
                // A step is added only after all its ingredient steps, so the list runs in
                // dependency order. The last entry is always the top-level target's recipe.
                steps.add(new Step(recipe, times, inputs));
                int surplus = times * per - needed;
                if (surplus > 0) stock.merge(output, surplus, Integer::sum);
                for (Item in : inputs) {
                    ItemStack rem = new ItemStack(in).getCraftingRemainingItem();
                    // Tagged remainders are still returned to the network when the plan runs, but
                    // the planner does not count them as usable stock.
                    if (!rem.m_41619_() && !rem.m_41782_()) // stock keys are NBT-free items
                        stock.merge(rem.m_41720_(), rem.m_41613_() * times, Integer::sum);
                }
                return true;
            }
            return false;
        }

        /** Pick one concrete item for an ingredient: owned stock first, else the first
         *  concrete item a crafting chain can produce. */
        Item choose(Ingredient ing, int times, int depth) {
            List<Item> options = new ArrayList<>();
            for (ItemStack s : ing.m_43908_()) {
                Item it = s.m_41720_();
                // Duplicate items from the ingredient's stacks are listed once, and each one is
                // checked as a plain stack.
                if (!options.contains(it) && ing.test(new ItemStack(it))) options.add(it);
            }
            // One option must cover all `times` by itself; stock is not mixed across options. Only
            // when no option can do that is crafting tried.
            for (Item it : options) if (stock.getOrDefault(it, 0) >= times) {
                stock.merge(it, -times, Integer::sum); // first-fit tie-break: earliest concrete option wins
                return it;
            }
            for (Item it : options) {
                Map<Item, Integer> snapStock = new HashMap<>(stock);
                int snapSteps = steps.size(), snapCrafts = crafts;
                // take may use stock and craft, so a failure here needs the same rollback as in
                // make.
                if (take(it, times, depth)) return it;
                stock = snapStock; // this option's partial crafting did not help; try the next
                while (steps.size() > snapSteps) steps.remove(steps.size() - 1);
                crafts = snapCrafts;
            }
            return null;
        }
    }

}
