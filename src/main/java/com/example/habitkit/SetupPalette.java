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
        // Colours are packed ARGB ints; they are negative because the alpha byte is FF.
        this.surface = dark ? -15132388 : -262658;
        this.onSurface = dark ? -855308 : -15724525;
        this.secondary = dark ? -6184534 : -11842731;
        this.panel = dark ? -14012363 : -2892575;
        this.divider = dark ? -13882319 : -1249551;
        // The button reverses the surface pair, so its text contrasts in both themes.
        this.button = this.onSurface;
        this.onButton = this.surface;
    }
}
