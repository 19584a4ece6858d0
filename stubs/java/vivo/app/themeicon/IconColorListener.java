// Stand-in for the phone OS's theme-icon colour callback (vivo.app.themeicon.IconColorListener).
package vivo.app.themeicon;

public interface IconColorListener {
    void onIconColorChanged(int fromForeColor, int fromBackColor, int toForeColor, int toBackColor,
            boolean fromHasBottomBackColor, boolean toHasBottomBackColor);
}
