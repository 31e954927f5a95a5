// Stand-in for JEI 19's IRecipeSlotsView: a drawn page's slots (nothing the mod reads).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
