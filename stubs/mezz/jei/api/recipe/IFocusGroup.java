// Stand-in for JEI 19's IFocusGroup: what the player looked up (nothing the mod reads).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
