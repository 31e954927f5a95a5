// Stand-in for JEI 19's IJeiHelpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {

    IGuiHelper getGuiHelper();
}
