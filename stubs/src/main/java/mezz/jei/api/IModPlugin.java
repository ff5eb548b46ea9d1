// Stand-in for JEI: mezz.jei.api.IModPlugin.
package mezz.jei.api;

public interface IModPlugin {
}
