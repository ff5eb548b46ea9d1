// Stand-in for JEI: mezz.jei.api.registration.IRecipeTransferRegistration.
package mezz.jei.api.registration;

public interface IRecipeTransferRegistration {
}
