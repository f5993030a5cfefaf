package com.example.habitkit;

/**
 * Colours for the widget setup activity, light or dark following the system theme.
 */
public final class SetupPalette {
    public final boolean dark;
    public final int surface;
    public final int onSurface;
    public final int secondary;
    public final int panel;
    public final int divider;
    public final int button;
    public final int onButton;
    
    public SetupPalette(WidgetSetupActivity host) {
        boolean dark = CustomTextKt.resolveIsDarkTheme(host, "system");
        this.dark = dark;
        // Colours are packed ARGB ints.
        this.surface = dark ? 0xFF19191C : 0xFFFBFDFE;
        this.onSurface = dark ? 0xFFF2F2F4 : 0xFF101013;
        this.secondary = dark ? 0xFFA1A1AA : 0xFF4B4B55;
        this.panel = dark ? 0xFF2A3035 : 0xFFD3DCE1;
        this.divider = dark ? 0xFF2C2C31 : 0xFFECEEF1;
        // The button reverses the surface pair, so its text contrasts in both themes.
        this.button = this.onSurface;
        this.onButton = this.surface;
    }
}
