// Stand-in for JEI 19's IDrawable: a category icon (this console draws no icons).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
