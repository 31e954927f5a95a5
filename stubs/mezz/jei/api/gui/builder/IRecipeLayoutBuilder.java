// Stand-in for JEI 19's IRecipeLayoutBuilder: where a category adds its slots (the mod adds none).
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
