// Stand-in for JEI: mezz.jei.api.constants.VanillaTypes.
package mezz.jei.api.constants;

public class VanillaTypes {
}
