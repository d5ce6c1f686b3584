/*
 * Runs FontManager.applyScaleFont over ten views of a HomeFragment as soon as it is constructed
 * with it: three font-size labels, five menu buttons, the floating menu and the settings panel.
 * Those fields must already be set at that point, because the method reads them directly.
 */
package pl.ralvobex.fragment;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class HomeFragment$FontBinding
{
  public HomeFragment$FontBinding(HomeFragment obj)
  {
    bindFonts(obj);
  }

  private void bindFonts(HomeFragment obj)
  {
    FontManager.applyScaleFont(obj.fontPercentage);
    FontManager.applyScaleFont(obj.fontSizeText);
    FontManager.applyScaleFont(obj.fontSample);
    FontManager.applyScaleFont(obj.fabPref);
    FontManager.applyScaleFont(obj.fabNotification);
    FontManager.applyScaleFont(obj.fabTheme);
    FontManager.applyScaleFont(obj.fabRegulation);
    FontManager.applyScaleFont(obj.fabLogout);
    FontManager.applyScaleFont(obj.fabMenu);
    FontManager.applyScaleFont(obj.llSetting);
  }
}
